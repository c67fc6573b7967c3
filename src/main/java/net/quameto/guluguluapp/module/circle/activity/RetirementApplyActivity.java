/*
 * Builds on TuiXiuActivity's choose-a-person form. bindData sets hintText and title before it
 * calls super.bindData, then relabels the view. The choose-person click opens SelectHeirActivity
 * for this circle. After the base handling, the submit click sends hostResign with the circle id
 * and selectedUser's name as the new creator.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.common.TuiXiuActivity;
import net.quameto.guluguluapp.util.ApiRequests;

/**
 * 退休: the circle owner steps down and hands the circle to a chosen member. The successor is
 * picked in SelectHeirActivity; RetirementApplyResultHandler returns to the screen given by
 * switchFrom (0 main screen, 1 joined circles, other values the creator authority screen).
 */
public class RetirementApplyActivity extends TuiXiuActivity {

	String circleId;
	int switchFrom;
	int circleType;

	public static void launch(Context context, String circleId, int switchFrom, int circleType) {
		Intent intent = new Intent(context, RetirementApplyActivity.class);
		intent.putExtra("circleId", circleId);
		intent.putExtra("switchFrom", switchFrom);
		intent.putExtra(CircleConstants.circleTypeKey, circleType);
		context.startActivity(intent);
	}

	@Override
	public String getActionType() {
		return getString(R.string.gulu_owner);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		circleId = intent.getStringExtra("circleId");
		// When the extra is absent, switchFrom falls back to 0, the main screen.
		switchFrom = intent.getIntExtra("switchFrom", 0);
		circleType = intent.getIntExtra(CircleConstants.circleTypeKey, 0);
	}

	@Override
	protected void bindData() {
		hintText = getString(R.string.choose_new_group_owner);
		title = getString(R.string.resign);
		super.bindData();
		// Set on the view again after super, together with the choose hint and the button text.
		tuixiuView.setHintText(getString(R.string.choose_new_group_owner));
		tuixiuView.setChooseHintText(getString(R.string.out_chatroom_choose_hint));
		tuixiuView.submitButton.setText(getString(R.string.resign));
	}

	@Override
	public void choosePeopleClick(View view) {
		// Same request code as the contact picker of the base, so its result handling applies.
		SelectHeirActivity.launch(this, circleId, circleType, 30);
	}

	@Override
	public void buttonClick(View view) {
		// super runs first; selectedUser must be set by this point, or getUsername throws.
		super.buttonClick(view);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("position", "0");
		params.put("newCreator", selectedUser.getUsername());
		params.put("circleId", circleId);
		ApiRequests.hostResign(params, new RetirementApplyResultHandler(this));
	}
}

/*
 * Routes clicks on the activity detail's action button by the button's current label: one opens
 * the manager screen, one opens the scoring screen, and two others send a request through the
 * fragment's loadDetail. The label is the only thing that picks the branch, so any change to the
 * label strings must be made here as well.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.content.Intent;
import android.view.View;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.module.huodong.activity.HuodongManagerActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongScoreActivity;
import net.quameto.guluguluapp.ui.IconTextButton;

class HuodongActionButtonListener implements View.OnClickListener {

	final HuodongDetailFragment fragment;

	HuodongActionButtonListener(HuodongDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		// Assumes the clicked view is an IconTextButton; any other view type throws
		// ClassCastException.
		IconTextButton textbtn = ((IconTextButton) v);
		String tag = textbtn.getText();
		if (tag.equals("管理活动")) {
			// Start time is turned into a string by concatenation, so a long such as 1700 becomes
			// "1700".
			HuodongManagerActivity.startWithDetail(fragment.getActivity(), fragment.activityId, fragment.circleId,
					fragment.huodongDetail.getStartTime() + "",
					fragment.huodongDetail.getAddress(),
					fragment.huodongDetail.getPosterUrl(), fragment.huodongDetail.getTitle(), fragment.huodongDetail);
		} else if (tag.equals("接受邀请")) {
			fragment.loadDetail(ApiConfig.receiveInvitation(), fragment.activityId);
		} else if (tag.equals("评分")) {
			Intent intent = new Intent(fragment.getActivity(), HuodongScoreActivity.class);
			intent.putExtra("huodong_id", fragment.activityId);
			intent.putExtra("circleId", fragment.circleId);
			// Request code 2313 is what the fragment receives back with the scoring screen's
			// result.
			fragment.startActivityForResult(intent,
					2313);
		}  else if (tag.contains("报名")) {
			fragment.loadDetail(ApiConfig.signUp(), fragment.activityId);
		}
	}
}

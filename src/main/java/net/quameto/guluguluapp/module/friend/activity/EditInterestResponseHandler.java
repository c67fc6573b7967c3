/*
 * Handles replies to the interest-editing screen's requests. The request map sent with the call
 * tells which request answered: one kind of reply fills the label grid and the other completes a
 * save. Both outcomes hide the loading dialog first.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.friend.been.InterestResponse;
import net.quameto.guluguluapp.module.oauth.AuthActivity;

class EditInterestResponseHandler extends ResponeHandler<InterestResponse> {

	EditInterestResponseHandler(EditInterestActivity a) {
		activity = a;
	}

	/**
	 * With attestation info present and isTrue() holding, the auth screen opens transparently.
	 * Otherwise MainActivity starts as the root of a fresh task, since NEW_TASK with CLEAR_TASK
	 * drops every activity already in it.
	 */
	private void navigateAfterSave() {
		if (activity.attestationInfo != null && activity.attestationInfo.isTrue()) {
			AuthActivity.launchTransparent(activity.getContext(), activity.attestationInfo.action, activity.attestationInfo.appKey, activity.attestationInfo.appSecret);
		} else {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.setClass(activity.getContext(), MainActivity.class);
			activity.startActivity(intent);
		}
	}

	public void processFailure(InterestResponse response, Object obj) {
		LoadingDialog.hideLoading();
	}

	public void processSuccess(InterestResponse response, Object obj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> map = getMapRequstObj(obj);
		// parentKey is checked first, so a map holding both keys is treated as a grid load.
		if (map.containsKey(activity.parentKey))
			activity.gridAdapter.setItems(response.getData());
		else if (map.containsKey(activity.saveLabelKey)) {
			activity.needSaveResult = true;
			activity.labelsChanged = false;
			// Registration flows go on to the next screen, while other callers only see this
			// screen close.
			if (activity.isFromRegister)
				navigateAfterSave();
			activity.finish();
		}
	}

	@Override
	public void onFailure(InterestResponse response, Object obj) {
		processFailure(response, obj);
	}

	@Override
	public void onSuccess(InterestResponse response, Object obj) {
		processSuccess(response, obj);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	final EditInterestActivity activity;
}

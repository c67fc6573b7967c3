/*
 * After a successful retirement request, sends the user back to a screen chosen by switchFrom and
 * announces the change with broadcasts. switchFrom 0 targets MainActivity. switchFrom 1 targets
 * UserJoinCirclesActivity after a refresh_circle_fragment broadcast carrying circleType. Any other
 * value targets CircleCreatorAuthorityActivity. Failures do nothing.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Intent;

import java.util.HashMap;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.settings.activity.CircleCreatorAuthorityActivity;
import net.quameto.guluguluapp.util.BroadcastUtil;

class RetirementApplyResultHandler extends ResponeHandler<Response> {

	final RetirementApplyActivity activity;

	RetirementApplyResultHandler(RetirementApplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Response responseModel, Object requestObj) {
		// position must be stored as a String in the request map. Another type makes the cast
		// throw, and a missing value makes Integer.valueOf throw.
		int position = Integer.valueOf((String) ((HashMap<String, Object>) requestObj).get("position"));
		Intent intent = new Intent();
		// These flags reuse the target if it is already in the task and finish the screens above
		// it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if(activity.switchFrom == 0) {
			intent.setClass(activity, MainActivity.class);
		} else if (activity.switchFrom == 1) {
			BroadcastUtil.sendBroadcast(activity, "refresh_circle_fragment", activity.circleType);
			intent.setClass(activity, UserJoinCirclesActivity.class);
		} else {
			intent.setClass(activity, CircleCreatorAuthorityActivity.class);
		}
		intent.putExtra("isRetirement", true);
		intent.putExtra("circleId", activity.circleId);
		// Tells the open circle screens (manage lists, circle pages) that the owner stepped down.
		BroadcastUtil.sendBroadcast(activity, "retirement_apply_filter");
		BroadcastUtil.sendBroadcast(activity, "retirement_broadcast_receiver");
		activity.startActivity(intent);
	}

	@Override
	public void onFailure(Response responseModel, Object requestObj) {

	}
}

/*
 * Completes a member score submission. On success it hides the loading dialog, sets the inherited
 * toast flag, sends the "detail2members" broadcast with the activity as context, and then leaves
 * the screen. On failure it only hides the dialog and clears the flag.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.BroadcastUtil;

class HuodongMemberScoreHandler extends ResponeHandler<Response> {

	final HuodongMemberScoreActivity activity;

	HuodongMemberScoreHandler(
			HuodongMemberScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Response result, Object tag) {
		LoadingDialog.hideLoading();
		setCancelToast(true);
		BroadcastUtil.sendBroadcast(activity, "detail2members");
		activity.onBackPressed();
	}

	public void onFailure(Response result, Object tag) {
		LoadingDialog.hideLoading();
		setCancelToast(false);
	};
};

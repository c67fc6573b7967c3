/*
 * Handles the reply to an action request sent from HuodongDetailFragment. Both paths hide the
 * shared loading dialog first. On failure the response code picks a signup dialog or leaves the
 * toast enabled. On success the fragment's joinRequested flag chooses between a circle-changed
 * broadcast plus a level change and a member-refresh broadcast.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.text.TextUtils;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ToastUtil;

class HuodongDetailActionHandler extends ResponeHandler<Response> {

	final HuodongDetailFragment fragment;

	HuodongDetailActionHandler(HuodongDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(Response response, Object userData) {
		LoadingDialog.hideLoading();
		if (response != null
				&& !TextUtils.isEmpty(response.getMsg())) {
			// Code -316 shows signup dialog 1 with the toast suppressed, and -508 shows dialog 2.
			// These codes are handled only when the response has a message.
			if (response.getCode() == -316) {
				setCancelToast(true);
				fragment.showSignUpDialog(1);
			}else if(response.getCode() == -508){
				// Code -508 does not touch the toast setting, so it keeps whatever an earlier call
				// on this handler set.
				fragment.showSignUpDialog(2);
			}else {
				setCancelToast(false);
			}
		} else {
			// A null response or an empty message always enables the toast again.
			setCancelToast(false);
		}
	}

	@Override
	public void onSuccess(Response response, Object userData) {
		LoadingDialog.hideLoading();
		if (response != null) {
			// The pending flag is cleared after one success, so the member-changed broadcast and
			// callback fire only once per request.
			if (fragment.joinRequested) {
				if (!TextUtils.isEmpty(response.getMsg())) {
					ToastUtil.showToast(response.getMsg());
				}
				BroadcastUtil.sendBroadcast(fragment.getActivity(), CircleConstants.circleChangedAction());
				((HuodongDetailActivity)fragment.getActivity()).onLevelChanged(1);
				fragment.joinRequested = false;
			} else {
				// Any success without a pending join sends the fixed "people2detail_and_members"
				// action.
				BroadcastUtil.sendBroadcast(fragment.getActivity(), "people2detail_and_members");
			}
		}
	}

}

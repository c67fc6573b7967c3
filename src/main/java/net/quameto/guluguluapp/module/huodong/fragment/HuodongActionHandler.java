/*
 * Handles the reply to an action request from the manage fragment. On success it reloads the
 * activity state, hides the spinner, shows any server message and flips buttonState between 1 and
 * 0. On failure it only hides the spinner.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.text.TextUtils;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.ToastUtil;

class HuodongActionHandler extends ResponeHandler<Response> {
	final HuodongManageFragment fragment;

	HuodongActionHandler(HuodongManageFragment manageFragment) {
		super();
		fragment = manageFragment;
	}

	@Override
	public void onFailure(Response response, Object obj) {

		LoadingDialog.hideLoading();
		return;
	}

	@Override
	public void onSuccess(Response response, Object obj) {
		fragment.loadActivityState(fragment.activityId);

		LoadingDialog.hideLoading();

		if (response != null) {
			if (!TextUtils.isEmpty(response.getMsg())) {
				ToastUtil.showToast(response.getMsg());
			}

		}

		// Any value other than 1 becomes 1, so after a success buttonState is always 0 or 1.
		if (fragment.buttonState == 1) {
			fragment.buttonState = 0;
		
		} else {
			fragment.buttonState = 1;
		}
	}

}

/*
 * Success marks the current user as a circle talent with the value 1 and calls requestIntegral to
 * fetch the integral data again; failure toasts the apply_for_fail text.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * Handles the response of a circle talent application.
 */
class TalentApplyHandler extends ResponeHandler<Response> {

	final IntegralSeeActivity activity;
	
	TalentApplyHandler(IntegralSeeActivity activity){
		this.activity =activity;
	}
	
	@Override
	public void onSuccess(Response response, Object requestObj) {
		super.setCancelToast(true);
		// A null response only hides the loading dialog, leaving the user unchanged.
		if (response == null) {
			LoadingDialog.hideLoading();
			return;
		}
		activity.currentUser.setCircleTalent(1);
		// The user is marked before the new request starts, so the reload sees the changed value.
		activity.requestIntegral();
		LoadingDialog.hideLoading();
	}
	
	@Override
	public void onFailure(Response response, Object requestObj) {
		super.setCancelToast(false);
		LoadingDialog.hideLoading();
		ToastUtil.showToast(activity.getString(R.string.apply_for_fail));
	}
	
}

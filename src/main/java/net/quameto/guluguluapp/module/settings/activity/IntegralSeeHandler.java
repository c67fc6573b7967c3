/*
 * Response handler for the integral summary: a non-null response is bound to the screen through
 * bindIntegral, while a null or failed response hides the screen's scrollView.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.IntegralItem;

class IntegralSeeHandler extends ResponeHandler<IntegralItem>{

	final IntegralSeeActivity activity;
	
	IntegralSeeHandler(IntegralSeeActivity activity) {
		this.activity =activity;
	}
	
	@Override
	public void onSuccess(IntegralItem response, Object requestObj) {
		this.handleIntegralSuccess(response, requestObj);
	}
	
	@Override
	public void onFailure(IntegralItem response, Object requestObj) {
		this.handleIntegralFailed(response, requestObj);
	}
	
	public void handleIntegralSuccess(IntegralItem response, Object requestObj) {
		super.setCancelToast(true);
		// A null response counts as no data, so the content is hidden just as on failure.
		if (response ==null) {
			LoadingDialog.hideLoading();
			activity.scrollView.setVisibility(View.GONE);
			return;
		}
		activity.bindIntegral(response);
		// The loading dialog is hidden only after binding, so it covers the update.
		LoadingDialog.hideLoading();
	}
	
	public void handleIntegralFailed(IntegralItem response, Object requestObj) {
		super.setCancelToast(false);
		LoadingDialog.hideLoading();
		activity.scrollView.setVisibility(View.GONE);
	}
	
}

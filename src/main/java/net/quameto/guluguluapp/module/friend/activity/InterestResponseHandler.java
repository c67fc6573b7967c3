/*
 * Hides the loading dialog for an interest request and forwards the response, with the request as
 * a map, to InterestBaseActivity. Success goes to onInterestResponse and failure goes to
 * onChildInterestResponse.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.InterestResponse;

class InterestResponseHandler extends ResponeHandler<InterestResponse>{
	final InterestBaseActivity activity;
	InterestResponseHandler(InterestBaseActivity activity){
		this.activity = activity;
	}
	/**
	 * 请求成功
	 */
	public void handleSuccess(InterestResponse response, Object requestObj) {
		// The loading dialog is hidden before the activity callback runs, on both the success and
		// the failure path.
		LoadingDialog.hideLoading();
		activity.onInterestResponse(response, getMapRequstObj(requestObj));
	}
	/**
	 * 请求失败
	 */
	public void handleFailure(InterestResponse response, Object requestObj) {
		LoadingDialog.hideLoading();
		activity.onChildInterestResponse(response, getMapRequstObj(requestObj));
	}
	@Override
	protected boolean isCancelToast() {
		return false;
	}
	@Override
	public void onFailure(InterestResponse response, Object requestObj) {
		handleFailure(response, requestObj);
	}
	@Override
	public void onSuccess(InterestResponse response, Object requestObj) {
		handleSuccess(response, requestObj);
	}
}

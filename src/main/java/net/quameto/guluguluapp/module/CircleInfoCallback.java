/*
 * Both callbacks hide the loading dialog first and report at position 0 under code 46. Failure
 * goes to pushMessage with status 0, success to pushSuccessMessage with status 1, and the circle
 * id is read from the request map.
 */
package net.quameto.guluguluapp.module;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 * Handles requestCircleInfo, the circle request the detail page's bottom bar sends to withdraw a
 * join application, under action code 46; needs "circleId".
 */
class CircleInfoCallback extends ResponeHandler<Response> {
	final CircleOperator owner;

	CircleInfoCallback(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		// A request map without "circleId" passes null as the id.
		owner.pushMessage(0, 0, 46, getMapRequstObj(requestObj).get("circleId"));
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		owner.pushSuccessMessage(0, 1, 46, getMapRequstObj(requestObj).get("circleId"));
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
}

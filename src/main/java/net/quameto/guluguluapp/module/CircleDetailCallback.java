/*
 * Both callbacks hide the loading dialog first and then report to the owning CircleOperator at
 * position 0 under code 37. Failure goes through pushMessage with status 0, success through
 * pushSuccessMessage with status 1.
 */
package net.quameto.guluguluapp.module;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 * Handles requestCircleDetail, which withdraws the user's application to host the circle (type 0),
 * under action code 37; needs "circleId".
 */
class CircleDetailCallback extends ResponeHandler<Response> {
	final CircleOperator owner;

	CircleDetailCallback(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		// circleId comes from the original request map. A map without that key passes null on.
		owner.pushMessage(0, 0, 37, getMapRequstObj(requestObj).get("circleId"));
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		owner.pushSuccessMessage(0, 1, 37, getMapRequstObj(requestObj).get("circleId"));
	}

	@Override
	protected boolean isCancelToast() {
		// Returns false, the same choice every circle callback here makes.
		return false;
	}
}

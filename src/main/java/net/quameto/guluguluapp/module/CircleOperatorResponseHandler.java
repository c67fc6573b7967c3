/*
 * Unlike the coded callbacks, it leaves all reading of the request to CircleOperator.onMapResult,
 * passing the raw request object on unchanged.
 */
package net.quameto.guluguluapp.module;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 * Hides the loading dialog and passes the original request map back to CircleOperator, with 1 for
 * success and 0 for failure.
 */
class CircleOperatorResponseHandler extends ResponeHandler<Response> {
	final CircleOperator owner;

	CircleOperatorResponseHandler(CircleOperator owner) {
		this.owner = owner;
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(Response error, Object content) {
		LoadingDialog.hideLoading();
		// The dialog is hidden before the owner runs, so the owner may open a new one.
		this.owner.onMapResult(0, content);
	}

	@Override
	public void onSuccess(Response t, Object content) {
		LoadingDialog.hideLoading();
		this.owner.onMapResult(1, content);
	}
}

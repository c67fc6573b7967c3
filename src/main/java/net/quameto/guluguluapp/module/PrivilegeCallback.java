/*
 * Reports the outcome of a privilege request to CircleOperator as a message with position 0 and
 * code 0. The status is 0 on failure and 1 on success, and the value is the request map's
 * "privilegeId" entry.
 */
package net.quameto.guluguluapp.module;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 * Handles requestPrivilegeUse. The screen reads only the status (arg2, 1 = used) and the card id,
 * sent as "id"; the message code is 0.
 */
class PrivilegeCallback extends ResponeHandler<Response> {
	final CircleOperator owner;

	PrivilegeCallback(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		// The loading dialog is hidden before the message is sent, on both paths.
		owner.pushMessage(0, 0, 0, getMapRequstObj(requestObj).get("privilegeId"));
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		owner.pushMessage(0, 1, 0, getMapRequstObj(requestObj).get("privilegeId"));
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
}

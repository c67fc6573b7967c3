/*
 * Both callbacks hide the loading dialog and read "position" and "circleId" from the request map.
 * Failure reports status 0 through pushMessage; success first passes the reply to pushJoinMessage,
 * then reports status 1 through pushSuccessMessage.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 * Handles requestChangeCreator (a new creator for the circle): shows the server message and
 * reports the status with the request's position and circle id under code 0. No screen sends this
 * request yet.
 */
class CreatorChangeCallback extends ResponeHandler<Response> {
	final CircleOperator owner;

	CreatorChangeCallback(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		// A missing or non-numeric "position" throws NumberFormatException here, and nothing is
		// reported.
		int position = Integer.valueOf(param.get("position"));
		owner.pushMessage(position, 0, 0, param.get("circleId"));
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		// The reply is passed on before the status is pushed, so its message appears before the
		// success update.
		owner.pushJoinMessage(bean);
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		owner.pushSuccessMessage(position, 1, 0, param.get("circleId"));
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
}

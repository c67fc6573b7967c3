/*
 * Handles the reply to a circle quit request for the owning CircleOperator. The loading dialog is
 * hidden and position and circleId are read from the request map. The result then goes out with
 * code 0, through pushMessage with status 0 on failure or pushSuccessMessage with status 1 on
 * success.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.utils.ChatRoomUtil;

class CircleQuitHandler extends ResponeHandler<Response> {
	final CircleOperator owner;

	CircleQuitHandler(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		String circleId = param.get("circleId");
		owner.pushMessage(position, 0, 0, circleId);
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		String circleId = param.get("circleId");
		owner.pushSuccessMessage(position, 1, 0, circleId);

		// The chat room is left only on success and only after the success message has been
		// pushed; a failed quit makes no kickOutRoom call.
		ChatRoomUtil.kickOutRoom(circleId, false);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

}

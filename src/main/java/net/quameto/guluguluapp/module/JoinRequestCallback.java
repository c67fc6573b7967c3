/*
 * Both callbacks hide the loading dialog and read "groupPosition", "position" and "circleId" from
 * the request map. Failure reports status 0 through pushGroupMessage; success goes through
 * sendGroupAction with status 1.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 * Handles the join request of requestJoinCircle under action code 12, the join code; needs
 * "groupPosition", "position" and "circleId".
 */
class JoinRequestCallback extends ResponeHandler<Response> {
	final CircleOperator owner;

	JoinRequestCallback(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		// Both positions must be numeric strings. A missing one makes Integer.valueOf throw
		// NumberFormatException before the owner is told.
		int groupPosition = Integer.valueOf(param.get("groupPosition"));
		int position = Integer.valueOf(param.get("position"));
		String circleId = param.get("circleId");
		owner.pushGroupMessage(groupPosition, position, 0, 12, circleId);
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int groupPosition = Integer.valueOf(param.get("groupPosition"));
		int position = Integer.valueOf(param.get("position"));
		String circleId = param.get("circleId");
		// Success goes through sendGroupAction, not pushGroupMessage, with the same arguments
		// apart from the status.
		owner.sendGroupAction(groupPosition, position, 1, 12, circleId);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
}

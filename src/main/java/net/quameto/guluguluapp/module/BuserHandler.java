/*
 * Turns the server reply to a request about a buserId into a notice for the owning CircleOperator.
 * Both callbacks hide the loading dialog, then read groupPosition, position and buserId back from
 * the request map and report with code 7. A failure goes through pushGroupMessage with status 0,
 * and a success goes through sendGroupAction with status 1.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class BuserHandler extends ResponeHandler<Response> {
	final CircleOperator owner;

	BuserHandler(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		// groupPosition and position must be numeric strings in the request map; a missing or
		// non-numeric value makes Integer.valueOf throw NumberFormatException before owner is told
		// anything.
		int groupPosition = Integer.valueOf(param.get("groupPosition"));
		int position = Integer.valueOf(param.get("position"));
		String buserId = param.get("buserId");
		owner.pushGroupMessage(groupPosition, position, 0, 7, buserId);
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int groupPosition = Integer.valueOf(param.get("groupPosition"));
		int position = Integer.valueOf(param.get("position"));
		String buserId = param.get("buserId");
		owner.sendGroupAction(groupPosition, position, 1, 7, buserId);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

}

/*
 * Reports the outcome of a buserId state request to the owning CircleOperator. Each callback hides
 * the loading dialog, pulls position, groupPosition and buserId from the request map, and calls
 * sendGroupAction with code 42, status 0 on failure and 1 on success.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class BuserStateHandler extends ResponeHandler<Response> {
	final CircleOperator owner;
	
	BuserStateHandler(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		// A missing or non-numeric "position" or "groupPosition" makes Integer.valueOf throw
		// NumberFormatException, so sendGroupAction is then never reached.
		int position = Integer.valueOf(param.get("position"));
		int groupPosition = Integer.valueOf(param.get("groupPosition"));
		String buserId = param.get("buserId");
		owner.sendGroupAction(groupPosition, position, 0, 42, buserId);
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		int groupPosition = Integer.valueOf(param.get("groupPosition"));
		String buserId = param.get("buserId");
		owner.sendGroupAction(groupPosition, position, 1, 42, buserId);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

}

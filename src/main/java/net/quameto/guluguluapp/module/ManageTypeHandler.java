/*
 * Reports the reply to a member manage request for a buserId to the owning CircleOperator through
 * sendGroupAction, status 0 on failure and 1 on success. The action code is taken from manageType:
 * 2 maps to code 2 and 3 maps to code 6.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class ManageTypeHandler extends ResponeHandler<Response> {
	final CircleOperator owner;

	ManageTypeHandler(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		int manageType = Integer.valueOf(param.get("manageType"));
		int groupPosition = Integer.valueOf(param.get("groupPosition"));
		String buserId = param.get("buserId");
		// Any manageType other than 2 or 3 sends nothing, so the call only hides the loading
		// dialog. The three numeric values are still parsed first, and a non-numeric one throws
		// NumberFormatException.
		if(manageType == 2){
			owner.sendGroupAction(groupPosition, position, 0, 2, buserId);
		}else if(manageType == 3){
			owner.sendGroupAction(groupPosition, position, 0, 6, buserId);
		}
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		int manageType = Integer.valueOf(param.get("manageType"));
		int groupPosition = Integer.valueOf(param.get("groupPosition"));
		String buserId = param.get("buserId");
		if(manageType == 2){
			owner.sendGroupAction(groupPosition, position, 1, 2, buserId);
		}else if(manageType == 3){
			owner.sendGroupAction(groupPosition, position, 1, 6, buserId);
		}
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

}

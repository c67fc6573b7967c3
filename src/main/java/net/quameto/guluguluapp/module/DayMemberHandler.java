/*
 * Reports the result of a day-based member request for a buserId to the owning CircleOperator
 * through sendGroupAction, status 0 on failure and 1 on success. The action code comes from the
 * "day" request value: day 0 gives code 4, and any other day gives code 5.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class DayMemberHandler extends ResponeHandler<Response> {
	final CircleOperator owner;

	DayMemberHandler(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		// setCancelToast(false) is called here, yet the isCancelToast override below returns a
		// constant, so callers of isCancelToast get false either way.
		setCancelToast(false);
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		int groupPosition = Integer.valueOf(param.get("groupPosition"));
		int day = Integer.valueOf(param.get("day"));
		String buserId = param.get("buserId");
		if(day == 0){
			owner.sendGroupAction(groupPosition, position, 0, 4, buserId);
		}else{
			owner.sendGroupAction(groupPosition, position, 0, 5, buserId);
		}
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		int groupPosition = Integer.valueOf(param.get("groupPosition"));
		int day = Integer.valueOf(param.get("day"));
		String buserId = param.get("buserId");
		// Example: day "0" sends code 4, while day "3" or "-1" sends code 5; a missing or
		// non-numeric day throws NumberFormatException first.
		if(day == 0){
			owner.sendGroupAction(groupPosition, position, 1, 4, buserId);
		}else{
			owner.sendGroupAction(groupPosition, position, 1, 5, buserId);
		}
	}
	
	@Override
	protected boolean isCancelToast() {
		return false;
	}
	
}

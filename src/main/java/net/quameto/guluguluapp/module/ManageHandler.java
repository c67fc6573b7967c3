/*
 * Reports the reply to a manage request on a record to the owning CircleOperator through
 * pushMessage. manageType 1 uses code 8 and any other value uses code 9, with status 0 on failure
 * and 1 on success. The privilegeType given at construction is only used for the privilege-card
 * dialog on failure.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.YoYoEnum;

class ManageHandler extends ResponeHandler<Response> {
	final CircleOperator owner;
	final int privilegeType;

	ManageHandler(CircleOperator circleAction, int privilegeType) {
		this.owner = circleAction;
		this.privilegeType = privilegeType;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		int manageType = Integer.valueOf(param.get("manageType"));
		String recordId = param.get("recordId");
		if (manageType == 1) {
			// Only manageType 1 turns the toast cancel flag on; every other type sets it off.
			setCancelToast(true);
			// -367账户钻石数量不足
			if (bean != null && bean.getCode() == -367) {
				// The dialog is shown in addition to, not in place of, the failure message pushed
				// below.
				owner.showPrivilegeCardDialog(recordId, privilegeType, YoYoEnum.PrivilegeCardType.PrivateCircleUpdate);
			}
			owner.pushMessage(position, 0, 8, recordId);
		} else {
			setCancelToast(false);
			owner.pushMessage(position, 0, 9, recordId);
		}
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		int manageType = Integer.valueOf(param.get("manageType"));
		String recordId = param.get("recordId");
		if (manageType == 1) {
			// This static flag is shared through the CircleOperator class, so the change is seen
			// by every user of that class, not just this owner.
			CircleOperator.isEnabled = true;
			owner.pushMessage(position, 1, 8, recordId);
		} else {
			owner.pushMessage(position, 1, 9, recordId);
		}
	}

}

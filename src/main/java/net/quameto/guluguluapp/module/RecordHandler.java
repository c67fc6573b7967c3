/*
 * Reports the reply to a record request to the owning CircleOperator through sendGroupAction,
 * status 0 on failure and 1 on success. The group position is always 0, and the code is chosen by
 * the request's "type": 1 gives code 10, and any other value gives code 11.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class RecordHandler extends ResponeHandler<Response> {
	final CircleOperator owner;
	/**
	 * Set at construction and only read by isCancelToast.
	 */
	final boolean silent;

	RecordHandler(CircleOperator circleAction, boolean silent) {
		this.owner = circleAction;
		this.silent = silent;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		int type = Integer.valueOf(param.get("type"));
		String recordId = param.get("recordId");
		if (type == 1) {
			owner.sendGroupAction(0, position, 0, 10, recordId);
		} else {
			owner.sendGroupAction(0, position, 0, 11, recordId);
		}
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		int type = Integer.valueOf(param.get("type"));
		String recordId = param.get("recordId");
		if (type == 1) {
			owner.sendGroupAction(0, position, 1, 10, recordId);
		} else {
			owner.sendGroupAction(0, position, 1, 11, recordId);
		}
	}

	@Override
	protected boolean isCancelToast() {
		// Returns the inverse of silent: a silent handler reports false, and any other handler
		// reports true.
		return silent ? false : true;
	}
}

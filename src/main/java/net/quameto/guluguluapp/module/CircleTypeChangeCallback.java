/*
 * Both callbacks hide the loading dialog, then report at position 0 with the code from actionCode
 * and the circle id given at construction. Failure goes to pushMessage with status 0, success to
 * pushSuccessMessage with status 1.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 * Handles requestCircleTypeChange: type "2" (apply to be a 小当家) reports action code 43, type "0"
 * (cancel that application) 44, for the circle given here.
 */
class CircleTypeChangeCallback extends ResponeHandler<Response> {
	final CircleOperator owner;
	final String circleId;

	CircleTypeChangeCallback(CircleOperator circleOperator, String circleId) {
		super();
		this.owner = circleOperator;
		this.circleId = circleId;
	}

	private int actionCode(HashMap<String, String> param) {
		// Any type other than the exact string "2", including "0", "1" or a missing key, gives 44.
		return "2".equals(param.get("type")) ? 43 : 44;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		owner.pushMessage(0, 0, actionCode(getMapRequstObj(requestObj)), circleId);
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		owner.pushSuccessMessage(0, 1, actionCode(getMapRequstObj(requestObj)), circleId);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
}

/*
 * Both callbacks hide the loading dialog and report at position 0 with the code from actionCode
 * for the constructor's circle id. Status is 0 through pushMessage on failure, or 1 through
 * pushSuccessMessage on success.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 * Handles requestConcernChange: "isConcern" "1" (now followed) reports action code 50, "0"
 * (follow cancelled) 51, for the circle given here.
 */
class ConcernCallback extends ResponeHandler<Response> {
	final CircleOperator owner;
	final String circleId;

	ConcernCallback(CircleOperator circleOperator, String circleId) {
		super();
		this.owner = circleOperator;
		this.circleId = circleId;
	}

	private int actionCode(HashMap<String, String> param) {
		// Only "1" gives 50. "0", any other value or a missing "isConcern" gives 51.
		return "1".equals(param.get("isConcern")) ? 50 : 51;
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

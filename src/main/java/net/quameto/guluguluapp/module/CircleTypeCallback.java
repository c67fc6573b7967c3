/*
 * Both callbacks hide the loading dialog and read the request map. They report at its "position"
 * with the code from actionCode and the circle id given at construction, through pushMessage with
 * status 0 on failure or pushSuccessMessage with status 1 on success.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

/**
 * Handles the answer to a circle invitation sent by requestCircleJoin: invite type "1" (accepted)
 * reports action code 38 and any other type (refused) 39, for the circle given here.
 */
class CircleTypeCallback extends ResponeHandler<Response> {
	final CircleOperator owner;
	/**
	 * Stored at construction alongside the circle id.
	 */
	final CircleType circleType;
	final String circleId;

	CircleTypeCallback(CircleOperator circleOperator, CircleType circleType, String circleId) {
		super();
		this.owner = circleOperator;
		this.circleType = circleType;
		this.circleId = circleId;
	}

	private int actionCode(HashMap<String, String> param) {
		// Only the exact string "1" gives 38. For example "0", "2" or a missing type all give 39.
		return "1".equals(param.get("type")) ? 38 : 39;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		// The request map must hold a numeric "position". A missing or non-numeric value makes
		// Integer.valueOf throw NumberFormatException before anything is reported.
		int position = Integer.valueOf(param.get("position"));
		owner.pushMessage(position, 0, actionCode(param), circleId);
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		owner.pushSuccessMessage(position, 1, actionCode(param), circleId);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
}

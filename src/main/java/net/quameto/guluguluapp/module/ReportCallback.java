/*
 * Reports the outcome of a favourite request to CircleOperator as a message with code 31. The
 * message carries the request's "position", a status (0 failure, 1 success) and the "objectId".
 * Only success shows a toast, and it shows before the screen is told.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * Handles requestObjectReport, which adds the object to the user's favourites, under action code
 * 31; needs "position" and "objectId".
 */
class ReportCallback extends ResponeHandler<Response> {
	final CircleOperator owner;

	ReportCallback(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		// Integer.valueOf throws NumberFormatException if "position" is missing or not a number.
		int position = Integer.valueOf(param.get("position"));
		String objectId = param.get("objectId");
		owner.pushMessage(position, 0, 31, objectId);
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		// The toast is shown only on success; a failure relies on the status-0 message alone.
		ToastUtil.showToast(R.string.collect_success);
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		String objectId = param.get("objectId");
		owner.pushSuccessMessage(position, 1, 31, objectId);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
}

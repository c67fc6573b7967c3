/*
 * Reports the outcome of a post support request back to CircleOperator as a message with code 33.
 * The message carries the list position, a status (0 on failure, 1 on success) and the post id,
 * all taken from the original request map.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 * Handles the support request of requestPostOperate under action code 33; a failure (status 0)
 * lets the screen undo the support it already showed. Needs "position" and "postId".
 */
class PostOperateCallback extends ResponeHandler<Response> {
	final CircleOperator owner;

	PostOperateCallback(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		// The request map must hold "position" as a numeric string; a missing or non-numeric value
		// makes Integer.valueOf throw NumberFormatException.
		int position = Integer.valueOf(param.get("position"));
		String postId = param.get("postId");
		owner.pushMessage(position, 0, 33, postId);
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		String postId = param.get("postId");
		// On success the success variant is used with status 1, so the screen keeps the support it
		// already shows.
		owner.pushSuccessMessage(position, 1, 33, postId);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
}

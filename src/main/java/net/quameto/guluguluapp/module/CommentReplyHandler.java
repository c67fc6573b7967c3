/*
 * Relays the outcome of a request on a comment, identified by commentId, to the owning
 * CircleOperator with code 29. A failure goes to pushMessage with status 0 and a success to
 * pushSuccessMessage with status 1, each after hiding the loading dialog and reading position from
 * the request map.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class CommentReplyHandler extends ResponeHandler<Response> {
	final CircleOperator owner;

	CommentReplyHandler(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		// position must parse as an int; otherwise Integer.valueOf throws NumberFormatException
		// and no message is pushed.
		int position = Integer.valueOf(param.get("position"));
		String commentId = param.get("commentId");
		owner.pushMessage(position, 0, 29, commentId);
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		String commentId = param.get("commentId");
		owner.pushSuccessMessage(position, 1, 29, commentId);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

}

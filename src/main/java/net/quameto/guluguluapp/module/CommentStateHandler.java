/*
 * Relays the result of a comment state request to the owning CircleOperator with code 27, after
 * hiding the loading dialog. A failure always pushes a status 0 message, while a success pushes a
 * status 1 message only when a response body arrived.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class CommentStateHandler extends ResponeHandler<Response> {
	final CircleOperator owner;
	
	CommentStateHandler(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		String commentId = param.get("commentId");
		owner.pushMessage(position, 0, 27, commentId);
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		// With a null bean the success path only hides the loading dialog and never reads the
		// request map, so no message reaches owner.
		if (bean != null) {
			HashMap<String, String> param = getMapRequstObj(requestObj);
			int position = Integer.valueOf(param.get("position"));
			String commentId = param.get("commentId");
			owner.pushSuccessMessage(position, 1, 27, commentId);
		}
	}
	
	@Override
	protected boolean isCancelToast() {
		return false;
	}
}

/*
 * Reports the reply to a request on a post, identified by postId, to the owning CircleOperator
 * with code 26. A failure pushes a status 0 message and a success pushes a status 1 success
 * message, each after hiding the loading dialog.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class PostHandler extends ResponeHandler<Response> {
	
	final CircleOperator owner;

	PostHandler(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		checkResponse(bean);
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		String postId = param.get("postId");
		owner.pushMessage(position, 0, 26, postId);
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		// A successful call with a null bean pushes nothing, while the failure path pushes its
		// message whether or not a bean is present.
		if (bean != null) {
			HashMap<String, String> param = getMapRequstObj(requestObj);
			int position = Integer.valueOf(param.get("position"));
			String postId = param.get("postId");
			owner.pushSuccessMessage(position, 1, 26, postId);
		}
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
	
	private void checkResponse(Response bean){
	}
}

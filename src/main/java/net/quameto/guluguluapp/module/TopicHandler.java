/*
 * Reports the reply to a request on a topic, identified by topicId, to the owning CircleOperator
 * with code 25. A failure goes through pushMessage with status 0, and a success through
 * pushSuccessMessage with status 1.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleManageBaseActivity;

class TopicHandler extends ResponeHandler<Response> {
	final CircleOperator owner;

	TopicHandler(CircleOperator circleOperator) {
		super();
		this.owner = circleOperator;
	}

	@Override
	public void onFailure(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		String topicId = param.get("topicId");
		owner.pushMessage(position, 0, 25, topicId);
	}

	@Override
	public void onSuccess(Response bean, Object requestObj) {
		LoadingDialog.hideLoading();
		// The static flag is switched on only on success and before the request map is parsed, so
		// it stays set even if parsing position then throws; a failure leaves it unchanged.
		CircleManageBaseActivity.isBatchMode = true;
		
		HashMap<String, String> param = getMapRequstObj(requestObj);
		int position = Integer.valueOf(param.get("position"));
		String topicId = param.get("topicId");
		owner.pushSuccessMessage(position, 1, 25, topicId);
	}

	@Override
	protected boolean isCancelToast() {
		return true;
	}
}

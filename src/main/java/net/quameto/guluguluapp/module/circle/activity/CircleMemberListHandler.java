/*
 * Delivers member list replies to CircleMemberListActivity. A success passes the response and
 * request object unchanged to handleListResult. A failure only calls completeRefresh, which leaves
 * the current rows as they are. isCancelToast returns false here, while the count and load-more
 * handlers return true.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberModelList;

class CircleMemberListHandler extends ResponeHandler<CircleMemberModelList> {
	final CircleMemberListActivity activity;
	
	CircleMemberListHandler(CircleMemberListActivity activity) {
		this.activity = activity;
	}
	
	public void handleSuccess(CircleMemberModelList response,
			Object requestObj) {
		activity.handleListResult(response, requestObj);
	}

	public void handleFailure(CircleMemberModelList response,
			Object requestObj) {
		activity.completeRefresh();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(CircleMemberModelList response, Object requestObj) {
		handleFailure(response, requestObj);
	}

	@Override
	public void onSuccess(CircleMemberModelList response, Object requestObj) {
		handleSuccess(response, requestObj);
	}

}

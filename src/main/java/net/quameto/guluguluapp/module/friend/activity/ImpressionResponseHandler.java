/*
 * Response callback for a user-profile request from PersonalImpressionActivity. On success it
 * stores the returned UserItem on the activity and then refreshes the header. On failure it routes
 * to an empty handler.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class ImpressionResponseHandler extends ResponeHandler<UserItem> {
	final PersonalImpressionActivity activity;

	ImpressionResponseHandler(PersonalImpressionActivity activity) {
		this.activity = activity;
	}

	/**
	 * Empty, so a failed load leaves the activity's userItem and header unchanged.
	 */
	public void handleFailure(UserItem response, Object requestObj) {
	
	}

	public void applyItem(UserItem response, Object requestObj) {

		activity.userItem = response;

		activity.refreshHeader();// 刷新头像，用户名等
	}

	@Override
	public void onSuccess(UserItem response, Object requestObj) {

		applyItem(response, requestObj);
	}

	@Override
	public void onFailure(UserItem response, Object requestObj) {

		handleFailure(response, requestObj);
	}
}

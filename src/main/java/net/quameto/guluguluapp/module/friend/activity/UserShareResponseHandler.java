/*
 * Routes the friend circle post-list response. Success hands the data and request object to
 * onPostsLoaded; failure ends the pull-to-refresh and stops the activity's loading indicators.
 * onSuccess and onFailure only forward to the onShareList methods.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserShareListResponse;

class UserShareResponseHandler extends
		ResponeHandler<UserShareListResponse> {

	final FriendCircleActivity activity;
	
	UserShareResponseHandler(FriendCircleActivity activity) {
		this.activity=activity;
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	public void onShareListSuccess(
			UserShareListResponse response, Object requestObject) {
		activity.onPostsLoaded(response.getData(), requestObject);
	}

	public void onShareListFailure(
			UserShareListResponse response, Object reqObject) {
		activity.refreshListView.setRefreshComplete(3);
		activity.stopAllLoading();
	}

	@Override
	public void onFailure(UserShareListResponse response, Object requestObject) {
		onShareListFailure(response, requestObject);
	}

	@Override
	public void onSuccess(UserShareListResponse response, Object requestObject) {
		onShareListSuccess(response, requestObject);
	}
	

}

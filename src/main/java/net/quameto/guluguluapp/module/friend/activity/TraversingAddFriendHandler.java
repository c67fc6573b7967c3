/*
 * Handles the reply to an add-friend request from the traversing screen. Both outcomes hide the
 * loading dialog and dismiss the user info popup. A success first marks that user as a friend.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class TraversingAddFriendHandler extends ResponeHandler<Response> {

	final AddFriendByTraversingActivity activity;

	TraversingAddFriendHandler(AddFriendByTraversingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Response failureResponse, Object rawData) {
		setCancelToast(false);
		LoadingDialog.hideLoading();
		activity.userInfoPopup.dismiss();
	}

	@Override
	public void onSuccess(Response response, Object rawData) {
		setCancelToast(true);
		// The id comes from this request's own parameters, not from the response body, so the
		// request has to carry friendUserId.
		String friendId = getMapRequstObj(rawData).get("friendUserId");
		activity.markFriend(friendId);
		LoadingDialog.hideLoading();
		activity.userInfoPopup.dismiss();
	}
}

/*
 * Receives the looked-up user for AddImpressionActivity. On success it copies the user into a
 * fresh ImpressionFriendItem, shows it, and then requests the friend's details. On failure it only
 * hides the loading dialog.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.ImpressionFriendItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class ImpressionUserHandler extends ResponeHandler<UserItem> {

	final AddImpressionActivity activity;

	ImpressionUserHandler(AddImpressionActivity activity) {
		this.activity = activity;
	}

	public void onUserLoaded(UserItem response, Object requestData) {
		// A null response leaves friendItem and the loading dialog as they were.
		if (response != null) {
			// Only username, nickname, gender and portrait URL are copied. friendItem is replaced
			// before both calls below, so each of them sees the new item.
			activity.friendItem = new ImpressionFriendItem();
			activity.friendItem.setUsername(response.getUsername());
			activity.friendItem.setNickname(response.getNickname());
			activity.friendItem.setGender(response.getGender());
			activity.friendItem.setPortraitUrl(response.getPortraitUrl());
			activity.showFriendInfo();
			activity.requestFriendInfo();
		}
	}

	public void onUserLoadFailed(UserItem exception, Object rawData) {
		LoadingDialog.hideLoading();
	}

	@Override
	public void onFailure(UserItem failureResponse, Object rawData) {
		onUserLoadFailed(failureResponse, rawData);
	}

	@Override
	public void onSuccess(UserItem response, Object rawData) {
		onUserLoaded(response, rawData);
	}
}

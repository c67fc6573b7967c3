/*
 * Handles the server reply to a friend-alias change from ModifyTextActivity. On failure it only
 * hides the loading dialog. On success it broadcasts the new alias with the friend's id, saves it
 * to the friend table on a background thread, updates matching cached friends and closes the
 * activity.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.FriendItem;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.util.BroadcastActions;

class ModifyAliasResponseHandler extends ResponeHandler<Response> {

	final ModifyTextActivity activity;

	ModifyAliasResponseHandler(ModifyTextActivity activity) {
		this.activity = activity;
	}

	@Override
	protected boolean isToastShowAtTop() {
		return true;
	}
	
	@Override
	public void onFailure(Response response, Object requestObj) {
		setCancelToast(false);
		LoadingDialog.hideLoading();
	}

	@Override
	public void onSuccess(Response response, Object requestObj) {
		setCancelToast(true);
		// The friend id and alias come from the request parameters, not from the response body.
		HashMap<String, String> map = getMapRequstObj(requestObj);
		LoadingDialog.hideLoading();
		Intent intent = new Intent(BroadcastActions.getAliasChanged());
		String userId = map.get("friendUserId");
		intent.putExtra("userId", userId);
		String alias = map.get("alias");
		intent.putExtra("alias", alias);
		activity.sendBroadcast(intent);
		new UpdateFriendAliasThread(this, userId, alias).start();
		List<FriendItem> friendItems = ChatUtils.getFriends();
		// Skipped when the id or the cache is null; every cached friend whose user name matches
		// gets the new alias.
		if (userId != null && friendItems != null) {
			for (FriendItem friendItem : friendItems) {
				if (userId.equals(friendItem.getUserName())) {
					friendItem.alias = alias;
				}
			}
		}
		activity.finish();
	}

}

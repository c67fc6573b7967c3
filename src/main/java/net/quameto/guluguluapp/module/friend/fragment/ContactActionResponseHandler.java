/*
 * Finishes contact actions started from a ContactFragment's menu once the server answers. The
 * request object is read as a map, and the action key it holds selects the follow-up: blacklist,
 * follow, or ban. Both outcomes hide the loading dialog first. Every branch acts on
 * fragment.currentUser, so that field must still hold the user the action targeted.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.common.db.FriendDb;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;

class ContactActionResponseHandler extends ResponeHandler<Response> {

	final ContactFragment fragment;

	@Override
	public void onFailure(Response response, Object strReg) {
		LoadingDialog.hideLoading();
	}

	@Override
	public void onSuccess(Response response, Object strReg) {
		LoadingDialog.hideLoading();
		HashMap<String, String> map = getMapRequstObj(strReg);
		// For a blacklist, the user leaves the list at once, and the slower local cleanup runs on
		// a separate thread.
		if (map.containsKey(ContactActionUtil.BlackListAction)) {
			removeSelectedUser();
			new ContactBlacklistThread(this).start();
		} else if (map.containsKey(ContactActionUtil.FollowAction)) {
			removeSelectedUser();
			// With no cached counts, they are requested afresh. Otherwise the fans count is raised
			// by one locally, for example from 5 to 6, and shown again.
			if (fragment.displayedRelationshipCount == null) {
				fragment.requestRelationshipCount();
			} else {
				fragment.displayedRelationshipCount
						.setFansCount(fragment.displayedRelationshipCount.getFansCount() + 1);
				fragment.showRelationshipCount(fragment.displayedRelationshipCount);
			}
		} else if (map.containsKey(ContactActionUtil.BanUserAction)) {
			// For a ban, the in-memory flag is set to 0, the list is redrawn, the same value is
			// stored in FriendDb under the username, and temp chats are told to refresh.
			fragment.currentUser.setIsBan(0);
			fragment.contactAdapter.notifyDataSetChanged();
			FriendDb.updateByKey(fragment.currentUser.getUsername(), "isBan", 0);
			ChatActivityEnterclose.sendRefreshTempChatBroadcast();
		}
	}

	/**
	 * Removes currentUser from the adapter's list by equality and reloads the adapter with that
	 * same list.
	 */
	private void removeSelectedUser() {
		List<UserItem> list = fragment.contactAdapter.getItems();
		list.remove(fragment.currentUser);
		fragment.contactAdapter.onItemsLoaded(list);
	}

	ContactActionResponseHandler(ContactFragment fragmentArg) {
		super();
		this.fragment = fragmentArg;
	}
}

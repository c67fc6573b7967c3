/*
 * Runs on a background thread: it reads all friends from the local database and copies each
 * friend's alias onto every chat room member with the same user name. It then posts
 * NotifyDataRunnable to the UI thread so the adapter redraws.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.db.FriendDb;
import net.quameto.guluguluapp.module.friend.been.ChatMemberItem;
import net.quameto.guluguluapp.module.friend.been.FriendItem;

class LoadAliasThread extends Thread {

	final ChatRoomMemberResponseHandler outer;
	
	LoadAliasThread(ChatRoomMemberResponseHandler outer) {
		this.outer=outer;
	}

	@Override
	public void run() {
		try {
			List<FriendItem> friendItems = new ArrayList<FriendItem>();
			FriendDb.selectAllFriends(friendItems);
			// apply friends' aliases to the matching room members
			for (FriendItem friendItem : friendItems) {
				for (int i=0; i<outer.activity.chatMembers.size(); i++) {
					ChatMemberItem chatMemberItem = outer.activity.chatMembers.get(i);
					if (friendItem != null
							&& friendItem.getUserName().equals(
									chatMemberItem.getUsername())) {
						chatMemberItem.setAlias(friendItem.alias);
					}
				}
			}
			outer.activity.runOnUiThread(new NotifyDataRunnable(this));
		} catch (Exception e) {
		}
	}
	

}

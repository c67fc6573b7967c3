package net.quameto.guluguluapp.module.friend.adapter;

import android.app.Activity;

import net.quameto.guluguluapp.common.db.FriendDb;
import net.quameto.guluguluapp.module.friend.been.UserItem;

/**
 * Background thread. It refills owner.banUsernames from FriendDb, sets isBan on each loaded item,
 * then posts the refresh.
 */
class BanFriendLoader extends Thread {
	final GroupedContactListAdapter owner;

	BanFriendLoader(GroupedContactListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Any exception ends the load quietly with no refresh. The post also needs activityContext to be
		// an Activity.
		try {
			// With no items there is nothing to mark, so the database is not read.
			if (owner.items == null || owner.items.size() == 0) {
				return;
			}

			owner.banUsernames.clear();

			FriendDb.selectBanFriends(owner.banUsernames);

			for (UserItem item:owner.items) {
				item.setIsBan(owner.banUsernames.contains(item.getUsername()) ? 1 : 0);
			}

			((Activity)owner.activityContext).runOnUiThread(owner.refreshRunnable);
		} catch (Exception e) {
		}
	}
}

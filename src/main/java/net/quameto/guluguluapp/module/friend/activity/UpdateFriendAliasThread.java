/*
 * Background thread that writes a friend's new alias to the friend table's alias column, keyed by
 * the friend's user id.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.FriendDb;

class UpdateFriendAliasThread extends Thread {

	final String friendUserId;
	final String alias;
	final ModifyAliasResponseHandler owner;

	UpdateFriendAliasThread(ModifyAliasResponseHandler owner, String userId, String alias) {
		this.owner = owner;
		this.friendUserId = userId;
		this.alias = alias;
	}

	@Override
	public void run() {
		FriendDb.updateByKey(friendUserId, "alias", alias);
	}
}

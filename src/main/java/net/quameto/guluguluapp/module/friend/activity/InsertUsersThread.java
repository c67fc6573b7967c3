/*
 * Background thread that writes a page of fetched users to the local user table and discards any
 * Exception, so a database error does not reach the caller.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.db.UserDbUtils;

class InsertUsersThread extends Thread {
	final ArrayList items;
	final OnlineUserListResponseHandler owner;

	InsertUsersThread(OnlineUserListResponseHandler owner, ArrayList items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void run() {
		try {
			UserDbUtils.insert(items);
		} catch (Exception e) {

		}
	}
}

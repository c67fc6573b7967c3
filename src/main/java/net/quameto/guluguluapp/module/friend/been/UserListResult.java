/*
 * Holds one page of users together with the next-page cursor, and guarantees the list is never
 * null.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of users and the cursor ("no") to ask for the next page with.
 */
public class UserListResult {
	private List<UserItem> userList = new ArrayList<UserItem>();
	private long no;

	public long getNo() {
		return no;
	}

	/**
	 * Never null, so callers can test isEmpty directly.
	 */
	public List<UserItem> getUserList() {
		// A null list is replaced by a new empty one that is kept, so later calls return the same
		// instance and anything added to it persists.
		if (userList == null) {
			userList = new ArrayList<UserItem>();
		}
		return userList;
	}
}

/*
 * Wraps an ArrayList of UserItem entries; both getter and setter use the concrete ArrayList type,
 * not List.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class UserListResponse extends Response {
	private ArrayList<UserItem> data;

	public ArrayList<UserItem> getData() {
		return data;
	}

	public void setData(ArrayList<UserItem> data) {
		this.data = data;
	}
}

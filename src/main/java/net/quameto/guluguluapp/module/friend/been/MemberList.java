/*
 * Response carrying a plain ArrayList of UserItem entries in its data field, exposed through a
 * getter and a setter.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class MemberList extends Response{
	private ArrayList<UserItem> data ;

	public ArrayList<UserItem> getData() {
		return data;
	}
	public void setData(ArrayList<UserItem> data) {
		this.data = data;
	}
}

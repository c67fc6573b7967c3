/*
 * Reply wrapper carrying a list of ImpressionFriendItem entries as data; the list stays null until
 * it is set.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class ImpressionFriendListResponse extends Response {

	private List<ImpressionFriendItem> data;

	public List<ImpressionFriendItem> getData() {
		return data;
	}

	public void setData(List<ImpressionFriendItem> data) {
		this.data = data;
	}
	
}

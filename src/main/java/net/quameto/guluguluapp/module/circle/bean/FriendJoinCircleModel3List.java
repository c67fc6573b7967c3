/*
 * Response wrapper whose data field holds FriendJoinCircleModel3 entries, read and replaced
 * through getData and setData.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class FriendJoinCircleModel3List extends Response {
	private List<FriendJoinCircleModel3> data;

	public List<FriendJoinCircleModel3> getData() {
		return data;
	}

	public void setData(List<FriendJoinCircleModel3> data) {
		this.data = data;
	}

}

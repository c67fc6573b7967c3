/*
 * Response wrapper holding FriendJoinCircleModel entries in data, read and replaced through
 * getData and setData.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class FriendJoinCircleModelList2 extends Response {

	private List<FriendJoinCircleModel> data;

	public List<FriendJoinCircleModel> getData() {
		return data;
	}

	public void setData(List<FriendJoinCircleModel> data) {
		this.data = data;
	}

}

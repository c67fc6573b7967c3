/*
 * Response wrapper whose private data list of FriendJoinCircleModel entries is read through
 * getData.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class FriendJoinCircleModelList extends Response {

	private List<FriendJoinCircleModel> data;

	public List<FriendJoinCircleModel> getData() {
		return data;
	}

}

/*
 * Response wrapper whose data field holds InviteJoinPrivateCircleModel entries, read and replaced
 * through getData and setData.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class InviteJoinPrivateCircleModelList extends Response {

	private List<InviteJoinPrivateCircleModel> data;

	public List<InviteJoinPrivateCircleModel> getData() {
		return data;
	}

	public void setData(List<InviteJoinPrivateCircleModel> data) {
		this.data = data;
	}

}

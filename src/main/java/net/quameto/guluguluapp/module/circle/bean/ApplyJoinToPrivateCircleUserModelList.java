/*
 * Wraps a response whose data is a list of private-circle join requests; getData returns whatever
 * reference setData stored, which is null if it was never assigned.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class ApplyJoinToPrivateCircleUserModelList extends Response {

	private List<ApplyJoinToPrivateCircleUserModel> data;

	public List<ApplyJoinToPrivateCircleUserModel> getData() {
		return data;
	}

	public void setData(List<ApplyJoinToPrivateCircleUserModel> data) {
		this.data = data;
	}

}

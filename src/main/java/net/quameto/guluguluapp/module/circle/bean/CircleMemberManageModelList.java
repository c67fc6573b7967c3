/*
 * Response wrapper for a list of management member rows; getData and setData share one list
 * reference, null until set.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CircleMemberManageModelList extends Response {

	private List<CircleMemberManageModel> data;

	public List<CircleMemberManageModel> getData() {
		return data;
	}

	public void setData(List<CircleMemberManageModel> data) {
		this.data = data;
	}

}

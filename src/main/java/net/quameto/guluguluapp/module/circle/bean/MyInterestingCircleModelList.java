/*
 * Response wrapper whose data field holds MyInterestingCircleModel entries, read and replaced
 * through getData and setData.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class MyInterestingCircleModelList extends Response {

	private List<MyInterestingCircleModel> data;

	public List<MyInterestingCircleModel> getData() {
		return data;
	}

	public void setData(List<MyInterestingCircleModel> data) {
		this.data = data;
	}

}

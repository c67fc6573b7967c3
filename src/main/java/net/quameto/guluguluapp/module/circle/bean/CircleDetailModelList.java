/*
 * Holds a list of circle details; unlike the other list wrappers here it does not extend Response.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

public class CircleDetailModelList {

	private List<CircleDetailModel> data;

	public List<CircleDetailModel> getData() {
		return data;
	}

	public void setData(List<CircleDetailModel> data) {
		this.data = data;
	}

}

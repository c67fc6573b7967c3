/*
 * Response wrapper for a list of top-level categories; the accessors share one list reference,
 * null until set.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CircleCategoryModelList extends Response {

	private List<CircleCategoryModel> data;

	public List<CircleCategoryModel> getData() {
		return data;
	}

	public void setData(List<CircleCategoryModel> data) {
		this.data = data;
	}

}

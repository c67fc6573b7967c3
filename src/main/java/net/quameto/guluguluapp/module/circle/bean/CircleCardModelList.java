/*
 * Response wrapper holding a list of member cards; getData and setData share one list reference,
 * which is null until set.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CircleCardModelList extends Response {

	private List<CircleCardModel> data;

	public List<CircleCardModel> getData() {
		return data;
	}

	public void setData(List<CircleCardModel> data) {
		this.data = data;
	}

}

/*
 * Response wrapper whose data field carries a list of RequestCodeModel entries.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class RequestCodeModelList extends Response {
	private List<RequestCodeModel> data;

	public List<RequestCodeModel> getData() {
		return data;
	}

	public void setData(List<RequestCodeModel> data) {
		this.data = data;
	}
}

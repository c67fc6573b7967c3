/*
 * Response wrapper whose data field holds the list of ChooseFansNoModel entries; it only stores
 * and returns it.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class ChooseFansNoModelList extends Response {
	private List<ChooseFansNoModel> data;

	public List<ChooseFansNoModel> getData() {
		return data;
	}

	public void setData(List<ChooseFansNoModel> data) {
		this.data = data;
	}
}

/*
 * Wraps a response whose data is a list of SpecialModelList groups, each holding SpecialModel
 * entries; null until setData.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SpecialPreferentialBean extends Response{
	
	private List<SpecialModelList> data;

	public List<SpecialModelList> getData() {
		return data;
	}

	public void setData(List<SpecialModelList> data) {
		this.data = data;
	}
	
	
}

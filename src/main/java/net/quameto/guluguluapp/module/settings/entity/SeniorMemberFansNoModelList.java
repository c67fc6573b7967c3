/*
 * Wraps a response whose data is a list of SeniorMemberFansNoModel entries; the list is null until
 * setData stores one.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SeniorMemberFansNoModelList  extends Response{
	private List<SeniorMemberFansNoModel> data;

	public List<SeniorMemberFansNoModel> getData() {
		return data;
	}

	public void setData(List<SeniorMemberFansNoModel> data) {
		this.data = data;
	}
	
}

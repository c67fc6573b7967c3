/*
 * Response wrapper whose data field holds MemberBaseModel entries, read and replaced through
 * getData and setData.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class MemberBaseModelList extends Response {

	private List<MemberBaseModel> data;

	public List<MemberBaseModel> getData() {
		return data;
	}

	public void setData(List<MemberBaseModel> data) {
		this.data = data;
	}

}

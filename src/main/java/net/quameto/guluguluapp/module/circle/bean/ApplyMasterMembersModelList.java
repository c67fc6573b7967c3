/*
 * Response wrapper holding a list of ApplyMasterMembersModel entries; the accessors read and
 * replace the list reference without copying it.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class ApplyMasterMembersModelList extends Response {

	private List<ApplyMasterMembersModel> data;

	public List<ApplyMasterMembersModel> getData() {
		return data;
	}

	public void setData(List<ApplyMasterMembersModel> data) {
		this.data = data;
	}

}

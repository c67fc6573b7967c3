/*
 * Response wrapper whose data field holds the GroupbuyingPreferentialItem list; it only stores and
 * returns that list reference.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class GroupbuyingPreferentialBean extends Response {
	
	private List<GroupbuyingPreferentialItem> data;

	public List<GroupbuyingPreferentialItem> getData() {
		return data;
	}

	public void setData(List<GroupbuyingPreferentialItem> data) {
		this.data = data;
	}

}

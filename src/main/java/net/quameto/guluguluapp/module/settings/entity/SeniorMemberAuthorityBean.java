/*
 * Wraps a list of SeniorMemberAuthorityItem entries, which can be read and replaced through
 * getData and setData.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SeniorMemberAuthorityBean extends Response{

	/**
	 * There is no constructor that fills this list, so it stays null until setData is called.
	 * getData returns the stored list, not a copy.
	 */
	private List<SeniorMemberAuthorityItem> data;

	public List<SeniorMemberAuthorityItem> getData() {
		return data;
	}

	public void setData(List<SeniorMemberAuthorityItem> data) {
		this.data = data;
	}
	
	
}

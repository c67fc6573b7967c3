/*
 * Wraps a list of SeniorMemberExpensesItem entries, which can be read and replaced through getData
 * and setData.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SeniorMemberExpensesBean extends Response{

	/**
	 * Stays null until setData is called. getData returns this same list object.
	 */
	private List<SeniorMemberExpensesItem> data;

	public List<SeniorMemberExpensesItem> getData() {
		return data;
	}

	public void setData(List<SeniorMemberExpensesItem> data) {
		this.data = data;
	}
	
}

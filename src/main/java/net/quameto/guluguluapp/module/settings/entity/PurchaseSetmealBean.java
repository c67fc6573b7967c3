/*
 * Wraps a list of PurchaseSetmealItem entries, which can be read and replaced through getData and
 * setData.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class PurchaseSetmealBean extends Response {

	/**
	 * Stays null until setData is called. getData returns this same list object, not a copy.
	 */
	private List<PurchaseSetmealItem> data;
	
	public PurchaseSetmealBean(){};

	public List<PurchaseSetmealItem> getData() {
		return data;
	}

	public void setData(List<PurchaseSetmealItem> data) {
		this.data = data;
	}

	
	
}

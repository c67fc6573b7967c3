/*
 * Wraps a response whose data is a list of SetmealPreferentialItem entries; the list is null until
 * setData stores one.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SetmealPreferentialBean extends Response {
	private List<SetmealPreferentialItem> data;

	public List<SetmealPreferentialItem> getData() {
		return data;
	}

	public void setData(List<SetmealPreferentialItem> data) {
		this.data = data;
	}

}

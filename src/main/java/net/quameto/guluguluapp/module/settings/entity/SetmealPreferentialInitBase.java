/*
 * Wraps a response whose data is a list of SetmealPreferentialInitItem entries; the list is null
 * until setData stores one.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SetmealPreferentialInitBase extends Response {
	private List<SetmealPreferentialInitItem> data;

	public List<SetmealPreferentialInitItem> getData() {
		return data;
	}

	public void setData(List<SetmealPreferentialInitItem> data) {
		this.data = data;
	}

}

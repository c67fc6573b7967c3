/*
 * Response wrapper whose data field holds the list of AboutCircleWebItem entries; it only stores
 * and returns that list reference.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class AboutCircleWebBean extends Response {
	private List<AboutCircleWebItem> data;

	public List<AboutCircleWebItem> getData() {
		return data;
	}

	public void setData(List<AboutCircleWebItem> data) {
		this.data = data;
	}

}

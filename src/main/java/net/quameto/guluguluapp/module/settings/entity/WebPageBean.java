/*
 * Wraps a response whose data is a list of WebPageItem entries, null until setData.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class WebPageBean extends Response{
	
	private List<WebPageItem> data;

	public List<WebPageItem> getData() {
		return data;
	}

	public void setData(List<WebPageItem> data) {
		this.data = data;
	}
	
	
}

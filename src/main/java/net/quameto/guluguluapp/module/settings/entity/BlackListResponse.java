/*
 * Response wrapper whose data field holds the BlackListItem list; it only stores and returns the
 * reference.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class BlackListResponse extends Response {
	private List<BlackListItem> data;

	public List<BlackListItem> getData() {
		return data;
	}

	public void setData(List<BlackListItem> data) {
		this.data = data;
	}
}

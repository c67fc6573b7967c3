/*
 * Reply wrapper whose data field holds a list of ImpressionItem entries; it stays null until it is
 * set.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class ImpressionItemListResponse extends Response {

	private List<ImpressionItem> data;

	public List<ImpressionItem> getData() {
		return data;
	}

	public void setData(List<ImpressionItem> data) {
		this.data = data;
	}
	
}

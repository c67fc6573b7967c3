/*
 * Response payload that carries a list of AttachImageItem entries; the list stays null until
 * setData assigns it, so readers must allow for a missing list.
 */
package net.quameto.guluguluapp.module.image.model;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

public class AttachedImageModelList extends Response {
	private List<AttachImageItem> data;

	/**
	 * @return the data
	 */
	public List<AttachImageItem> getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<AttachImageItem> data) {
		this.data = data;
	}
	
}

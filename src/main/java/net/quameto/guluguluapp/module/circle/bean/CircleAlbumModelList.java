/*
 * Response wrapper for a list of album items; getData returns the same list reference setData
 * stored, or null if none was set.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CircleAlbumModelList extends Response {

	private List<CircleAlbumModel> data;

	public List<CircleAlbumModel> getData() {
		return data;
	}

	public void setData(List<CircleAlbumModel> data) {
		this.data = data;
	}

}

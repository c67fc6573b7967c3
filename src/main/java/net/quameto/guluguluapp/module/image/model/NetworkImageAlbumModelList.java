/*
 * Response payload wrapping a list of LocalImageInfoModelList albums; the list is null until
 * setAlbums assigns it.
 */
package net.quameto.guluguluapp.module.image.model;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class NetworkImageAlbumModelList extends Response{

	private List<LocalImageInfoModelList> albums;

	/**
	 * @return the albums
	 */
	public List<LocalImageInfoModelList> getAlbums() {
		return albums;
	}

	/**
	 * @param albums the albums to set
	 */
	public void setAlbums(List<LocalImageInfoModelList> albums) {
		this.albums = albums;
	}
	
	
}

/*
 * Reply that carries a list of image categories together with a photo page.
 */
package net.quameto.guluguluapp.module.image.model;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class NetworkImageCategoryModelList extends Response {
	public List<NetworkImageCategoryModel> categories;
	
	public NetworkImagePhotoModelList images;
}

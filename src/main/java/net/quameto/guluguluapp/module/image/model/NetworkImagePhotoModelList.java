/*
 * Reply carrying a page of attached images and its paging fields; it is Serializable, so the whole
 * page can be written out by Java serialization.
 */
package net.quameto.guluguluapp.module.image.model;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

public class NetworkImagePhotoModelList extends  Response implements Serializable {
	
	private static final long serialVersionUID = 584727307337275591L;

	public List<AttachImageItem> photoes;
	
	/**
	 * Starts at 1 in a newly constructed object.
	 */
	public int currentPage = 1;
	
	public String lastInvokeTime;
	
	public String platform;
}

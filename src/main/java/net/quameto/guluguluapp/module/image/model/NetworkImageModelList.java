/*
 * Response payload for a page of AttachImageItem photos plus paging fields; currentPage starts at
 * 1, while lastInvokeTime and platform start null.
 */
package net.quameto.guluguluapp.module.image.model;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

public class NetworkImageModelList  extends Response {
	
	public List<AttachImageItem> photoes;
	
	public int currentPage = 1;
	
	public String lastInvokeTime;
	
	public String platform;
}

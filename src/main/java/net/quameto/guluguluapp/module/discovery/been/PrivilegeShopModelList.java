/*
 * Response whose own state is a list of privilege shop entries, exposed by getData.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class PrivilegeShopModelList extends Response {
	private List<PrivilegeShopModel> data;
	
	public List<PrivilegeShopModel> getData(){
		return data;
	}
	
	
}

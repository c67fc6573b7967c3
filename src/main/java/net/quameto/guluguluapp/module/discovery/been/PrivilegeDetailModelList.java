/*
 * Response pairing a list of privilege detail rows, returned by getData, with a single privilege
 * shop entry.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class PrivilegeDetailModelList extends Response {
   private List<PrivilegeDetailModel> items;
   private PrivilegeShopModel privilege;
   public PrivilegeShopModel getPrivilege(){
	   return privilege;
   }
   public List<PrivilegeDetailModel> getData(){
   	return items;
   }
}

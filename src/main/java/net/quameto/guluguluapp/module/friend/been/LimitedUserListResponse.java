/*
 * Response carrying a list of LimitedItem entries, each a user id with its limit flag.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class LimitedUserListResponse extends Response{
	private List<LimitedItem> data ;
	
	public List<LimitedItem> getData(){
		return data ;
	}
	
	public void setData(List<LimitedItem> data){
		this.data = data ;
	}
}

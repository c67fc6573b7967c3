/*
 * Response carrying a list of MyTestResultItem entries in its data field, read and replaced
 * through getData and setData.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class MyTestResultListResponse extends Response{
	private List<MyTestResultItem> data ;
	
	public List<MyTestResultItem> getData(){
		return data ;
	}
	
	public void setData(List<MyTestResultItem> data){
		this.data = data ;
	}
}

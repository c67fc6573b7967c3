/*
 * Response wrapper whose data field carries a list of CollectionModel entries.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CollectionModelList extends Response {
	private List<CollectionModel> data;
	
	public List<CollectionModel> getData() {
		return data; 
	} 
	
	public void setData(List<CollectionModel> data) {
		this.data = data;
	}
}

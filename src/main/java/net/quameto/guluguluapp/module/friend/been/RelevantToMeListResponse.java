/*
 * Wraps one list of RelevantToMeItem entries; the setter stores the given list itself, and data is
 * null until it is set.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class RelevantToMeListResponse extends Response{
	
	private List<RelevantToMeItem> data;//列表数据
	
	public List<RelevantToMeItem> getData() {
		return data;
	}

	public void setData(List<RelevantToMeItem> data) {
		this.data = data;
	}

	
}

/*
 * Wraps a response whose data is a list of UserRankItem entries, null until setData.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class UserRankBean extends Response {
	private List<UserRankItem> data;

	public List<UserRankItem> getData() {
		return data;
	}

	public void setData(List<UserRankItem> data) {
		this.data = data;
	}
	
	
}

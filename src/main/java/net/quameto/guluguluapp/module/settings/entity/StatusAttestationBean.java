/*
 * Wraps a response whose data is a list of StatusAttestationItem entries; the list is null until
 * setData stores one.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class StatusAttestationBean extends Response {

	private List<StatusAttestationItem> data;

	public List<StatusAttestationItem> getData() {
		return data;
	}

	public void setData(List<StatusAttestationItem> data) {
		this.data = data;
	}
	
	
}

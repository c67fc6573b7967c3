/*
 * Response carrying one resolved play address, kept in the field data and exposed through the
 * RealUrl accessors.
 */
package net.quameto.guluguluapp.module.video;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class RealUrlResponse extends Response{
	String data;
	
	public String getRealUrl() {
		return data;
	}
	public void setRealUrl(String data) {
		this.data = data;
	}

}

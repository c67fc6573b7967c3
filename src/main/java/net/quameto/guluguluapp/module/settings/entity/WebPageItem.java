/*
 * Carries a single string payload named data, set through the constructor or setData; unlike
 * WebPageBean, whose data is a list of these items, it holds no list.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class WebPageItem extends Response implements Serializable{
	
	private static final long serialVersionUID = 6808659101884134472L;
	private String data;

	public WebPageItem(String data) {
		super();
		this.data = data;
	}
	
	

	public WebPageItem() {
		super();
	}



	public static long getSerialversionuid() {
		return serialVersionUID;
	}



	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	

	
	
}

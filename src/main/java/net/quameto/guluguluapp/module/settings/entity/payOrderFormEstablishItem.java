/*
 * Carries the single string that a response returns in data, which the class comment calls an
 * order number; the no-argument constructor leaves it null until setData.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 *生成订单号的bean
 */
public class payOrderFormEstablishItem extends Response implements Serializable{

	private static final long serialVersionUID = -8126216432129065326L;
	
	private String data;

	public payOrderFormEstablishItem(String data) {
		super();
		this.data = data;
	}

	public payOrderFormEstablishItem() {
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

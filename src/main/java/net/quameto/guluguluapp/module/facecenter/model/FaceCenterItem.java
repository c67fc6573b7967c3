/*
 * Response bean that carries a list of face items together with a number, through plain getters
 * and setters and a static accessor for the serialization id.
 */
package net.quameto.guluguluapp.module.facecenter.model;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class FaceCenterItem extends Response implements Serializable {

	private static final long serialVersionUID = -6815648897945281753L;
	private List<FaceItemModel> data;
	private int number;

	public FaceCenterItem() {
		super();
	}

	public FaceCenterItem(List<FaceItemModel> data, int number) {
		super();
		this.data = data;
		this.number = number;
	}

	/**
	 * Exposes the serialization id as a static getter.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<FaceItemModel> getData() {
		return data;
	}

	public int getNumber() {
		return number;
	}

	public void setData(List<FaceItemModel> data) {
		this.data = data;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}

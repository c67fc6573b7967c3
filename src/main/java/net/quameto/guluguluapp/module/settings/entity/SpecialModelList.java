/*
 * Pairs a list of SpecialModel entries with a maxCreateTime value.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SpecialModelList extends Response implements Serializable {
	private static final long serialVersionUID = -472971054080813153L;
	private List<SpecialModel> items;
	private long maxCreateTime;
	
	
	/**
	 * The accessors are named getData and setData while the field is items, so code that matches
	 * by bean property sees data and code that matches by field name sees items.
	 */
	public List<SpecialModel> getData() {
		return items;
	}

	public long getMaxCreateTime() {
		return maxCreateTime;
	}


	public void setData(List<SpecialModel> data) {
		items = data;
	}


	public void setMaxCreateTime(long maxCreateTime) {
		this.maxCreateTime = maxCreateTime;
	}

}

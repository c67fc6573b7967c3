/*
 * Holds one senior-member expense entry taken from a protocol response: a creation time as a long,
 * a minimum discount and a minimum group kept as strings, and a privilege type. It can be filled
 * field by field through the no-argument constructor and the setters, or all at once through the
 * second constructor.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SeniorMemberExpensesItem extends Response implements Serializable{

	private static final long serialVersionUID = 2601055283112266206L;
	private long maxCreateTime;
	private String minDiscount;
	private String minGroup;
	private int specialType;//特权类型（1：特权商品）
	
	public SeniorMemberExpensesItem() {
		super();
	}
	
	/**
	 * Arguments come in a different order from the field declarations: the two strings first, then
	 * the time, then the type.
	 */
	public SeniorMemberExpensesItem(String minDiscount,
			String minGroup, long maxCreateTime, int specialType) {
		super();
		this.minDiscount = minDiscount;
		this.minGroup = minGroup;
		this.maxCreateTime = maxCreateTime;
		this.specialType = specialType;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getMaxCreateTime() {
		return maxCreateTime;
	}

	public String getMinDiscount() {
		return minDiscount;
	}

	public String getMinGroup() {
		return minGroup;
	}

	public int getSpecialType() {
		return specialType;
	}

	public void setMaxCreateTime(long maxCreateTime) {
		this.maxCreateTime = maxCreateTime;
	}

	public void setMinDiscount(String minDiscount) {
		this.minDiscount = minDiscount;
	}

	public void setMinGroup(String minGroup) {
		this.minGroup = minGroup;
	}

	public void setSpecialType(int specialType) {
		this.specialType = specialType;
	}
	
	
	
}

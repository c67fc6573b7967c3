/*
 * Holds one group-buying discount entry: an id, a name, a monthly text, a price and a count. It
 * extends Response and also carries a list of its own type in data, so the same class can hold
 * either a list of entries or one entry's fields. Every member is a plain field with a getter and
 * a setter, and nothing is validated or derived.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 团购优惠项Item
 */
public class GroupbuyingPreferentialItem extends Response implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized instances readable while it stays unchanged,
	 * even if the class body is edited.
	 */
	private static final long serialVersionUID = 1679199676526700655L;

	private List<GroupbuyingPreferentialItem> data;
	private String id;
	private String monthly;
	private String name;

	/**
	 * price and number stay at 0.0 and 0 when the no-argument constructor is used and no setter
	 * runs.
	 */
	private double price;
	private int number;

	public GroupbuyingPreferentialItem() {
		super();
	}

	/**
	 * The list reference is stored as given, not copied, so later changes to the caller's list
	 * show through getData.
	 */
	public GroupbuyingPreferentialItem(List<GroupbuyingPreferentialItem> data,
			String id, String monthly, String name, double price, int number) {
		super();
		this.data = data;
		this.id = id;
		this.monthly = monthly;
		this.name = name;
		this.price = price;
		this.number = number;
	}

	/**
	 * This static accessor only returns the constant and plays no part in serialization itself.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<GroupbuyingPreferentialItem> getData() {
		return data;
	}

	public String getId() {
		return id;
	}

	public String getMonthly() {
		return monthly;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public double getPrice() {
		return price;
	}

	public void setData(List<GroupbuyingPreferentialItem> data) {
		this.data = data;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMonthly(String monthly) {
		this.monthly = monthly;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPrice(double price) {
		this.price = price;
	}

}

/*
 * Holds a standard price as a string together with a list of package options, each an instance of
 * the inner SetmealPreferential class carrying an id, monthly text, a name, a package id, a double
 * price and a validity in months. The outer item only stores and returns that list; the options
 * are plain value holders with getters and setters.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SetmealPreferentialItem extends Response implements Serializable{
	

	private static final long serialVersionUID = -2118848446403519035L;
	/**
	 * A string here, unlike the int standprice of SetmealPreferentialInitItem.
	 */
	private String standprice;
	/**
	 * Elements are instances of the non-static inner class SetmealPreferential, which
	 * implements Serializable, so an item with a non-empty data list can be serialized.
	 */
	private List<SetmealPreferential> data;

	public SetmealPreferentialItem(String standprice,
			List<SetmealPreferential> data) {
		super();
		this.standprice = standprice;
		this.data = data;
	}

	public SetmealPreferentialItem() {
		super();
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<SetmealPreferential> getData() {
		return data;
	}

	public String getStandprice() {
		return standprice;
	}

	public void setData(List<SetmealPreferential> data) {
		this.data = data;
	}

	public void setStandprice(String standprice) {
		this.standprice = standprice;
	}
	

	/**
	 * Being non-static, each option can only be created with an enclosing SetmealPreferentialItem,
	 * as in item.new SetmealPreferential(...), and keeps a reference to it; the all-argument
	 * constructor is its only one.
	 */
	public class SetmealPreferential implements Serializable {
		private String id;
		private String monthly;
		private String name;
		private String packageId;
		/**
		 * The only numeric price in an option; the other values, packageId included, are strings.
		 */
		private double price;
		private int validMonth;

		public SetmealPreferential(String id, String monthly,
				String name, String packageId, double price, int validMonth) {
			super();
			this.id = id;
			this.monthly = monthly;
			this.name = name;
			this.packageId = packageId;
			this.price = price;
			this.validMonth = validMonth;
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

		public String getPackageId() {
			return packageId;
		}

		public double getPrice() {
			return price;
		}

		public int getValidMonth() {
			return validMonth;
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

		public void setPackageId(String packageId) {
			this.packageId = packageId;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public void setValidMonth(int validMonth) {
			this.validMonth = validMonth;
		}

	}

}

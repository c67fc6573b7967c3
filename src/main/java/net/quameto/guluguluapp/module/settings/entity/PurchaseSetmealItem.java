/*
 * Describes one purchasable package option with an id, a package id and a double price. It can be
 * built empty and filled in through setters, or built in one call with the three-argument
 * constructor.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class PurchaseSetmealItem extends Response implements Serializable {

	public PurchaseSetmealItem(){}

	private static final long serialVersionUID = 4098614453513396042L;
	private String id;
	private String packageId;
	private double price;
	
	/**
	 * Assigns the three values in the order id, packageId, price. No checks are made, so nulls and
	 * negative prices are stored as given.
	 */
	public PurchaseSetmealItem(String id, String packageId, double price){
		this.id = id;
		this.packageId = packageId;
		this.price = price;
	}

	/**
	 * Returns the class's serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getId() {
		return id;
	}

	public String getPackageId() {
		return packageId;
	}

	public double getPrice() {
		return price;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setPrice(double price) {
		this.price = price;
	}
	
	
}

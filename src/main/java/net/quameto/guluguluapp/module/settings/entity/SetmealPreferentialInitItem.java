/*
 * Holds one package price entry as whole numbers: a standard price, a validity in months, a
 * per-month price, a total price and a package id. Its list field holds further entries of the
 * same type, so an entry can carry child entries to any depth.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SetmealPreferentialInitItem  extends Response implements Serializable{

	
	private static final long serialVersionUID = 5062123644084942061L;
	/**
	 * No relation between the prices is enforced; totalPrice is stored as given, not computed from
	 * everyMonthPrice and validMonth.
	 */
	private int standprice;
	private int validMonth;
	private int everyMonthPrice;
	private int totalPrice;
	private int packageId;
	/**
	 * Child entries of the same type; null after the no-argument constructor, and the list passed
	 * in is stored by reference.
	 */
	private List<SetmealPreferentialInitItem> list;

	/**
	 * Arguments follow the field declaration order, with the child list last.
	 */
	public SetmealPreferentialInitItem(int standprice,
			int validMonth, int everyMonthPrice, int totalPrice, int packageId,
			List<SetmealPreferentialInitItem> list) {
		super();
		this.standprice = standprice;
		this.validMonth = validMonth;
		this.everyMonthPrice = everyMonthPrice;
		this.totalPrice = totalPrice;
		this.packageId = packageId;
		this.list = list;
	}

	public SetmealPreferentialInitItem() {
		super();
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getEveryMonthPrice() {
		return everyMonthPrice;
	}

	public List<SetmealPreferentialInitItem> getList() {
		return list;
	}

	public int getPackageId() {
		return packageId;
	}

	public int getStandprice() {
		return standprice;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public int getValidMonth() {
		return validMonth;
	}

	public void setEveryMonthPrice(int everyMonthPrice) {
		this.everyMonthPrice = everyMonthPrice;
	}

	public void setList(List<SetmealPreferentialInitItem> list) {
		this.list = list;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public void setStandprice(int standprice) {
		this.standprice = standprice;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setValidMonth(int validMonth) {
		this.validMonth = validMonth;
	}

	
}

/*
 * Serializable Response subtype for one row of purchase-number counts. When expireTime is null,
 * remainingNumber is the count still usable. When expireTime is non-null, remainingNumber counts
 * the numbers that expired on that date.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class DistributionGroupPurchaseNumberItem extends Response implements Serializable {
	private static final long serialVersionUID = 8635403012236737239L;
	/** 已过期的日期，null代表剩余拼拼号 */
	private String expireTime;
	/** 剩余拼号数量，expireTime不为null时，则返回已过期拼号数量 */
	private int remainingNumber;

	public DistributionGroupPurchaseNumberItem() {

	}

	/**
	 * Takes expireTime first; passing null here marks the row as the remaining count rather than
	 * an expired batch.
	 */
	public DistributionGroupPurchaseNumberItem(String expireTime, int remainingNumber) {
		super();
		this.expireTime = expireTime;
		this.remainingNumber = remainingNumber;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public int getRemainingNumber() {
		return remainingNumber;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setRemainingNumber(int remainingNumber) {
		this.remainingNumber = remainingNumber;
	}

}

/*
 * Request carrying one shortKey string, given at construction and replaceable through the setter;
 * the constructor stores the value without checking it.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.common.protocol.entity.Request;

public class ShortKeyRequset extends Request {
	private String shortKey;

	public ShortKeyRequset(String shortKey) {
		this.shortKey = shortKey;
	}

	public String getShortKey() {
		return shortKey;
	}

	public void setShortKey(String shortKey) {
		this.shortKey = shortKey;
	}

}

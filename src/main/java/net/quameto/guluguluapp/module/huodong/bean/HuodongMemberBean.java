/*
 * Holds a list row type and a row index to split at; ViewMembersBean extends it so each member row
 * carries both values.
 */
package net.quameto.guluguluapp.module.huodong.bean;

public class HuodongMemberBean {
	/**
	 * Starts at 2 on every new instance, including each ViewMembersBean, until setItemType changes
	 * it.
	 */
	private int itemType = 2; //row type
	private int spliterIndex;//要拆分的行序号

	public int getItemType() {
		return itemType;
	}

	public int getSpliterIndex() {
		return spliterIndex;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setSpliterIndex(int spliterIndex) {
		this.spliterIndex = spliterIndex;
	}
}

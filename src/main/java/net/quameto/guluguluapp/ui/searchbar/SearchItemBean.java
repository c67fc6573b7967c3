/*
 * Plain data holder for one search suggestion, extending the protocol Response type.
 */
package net.quameto.guluguluapp.ui.searchbar;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SearchItemBean extends Response {

	public String name;
	public boolean localFlag;
	public int num;

	/**
	 * The name field is read and written as itemName, which SearchItemAdapter displays.
	 */
	public String getItemName() {
		return name;
	}

	public int getNum() {
		return num;
	}

	public boolean isLocalFlag() {
		return localFlag;
	}

	public void setItemName(String name) {
		this.name = name;
	}

	public void setLocalFlag(boolean localFlag) {
		this.localFlag = localFlag;
	}

	public void setNum(int num) {
		this.num = num;
	}

	
}

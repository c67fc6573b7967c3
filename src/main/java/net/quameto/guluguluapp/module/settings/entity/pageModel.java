/*
 * Holds a page string with a group position and a child position, read and written through plain
 * accessors; until set, page is null and both positions are 0.
 */
package net.quameto.guluguluapp.module.settings.entity;

public class pageModel {
	
	
	private String page;
	private int groupPosition;
	private int childPosition;
	
	public int getChildPosition() {
		return childPosition;
	}
	public int getGroupPosition() {
		return groupPosition;
	}
	public String getPage() {
		return page;
	}
	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}
	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}
	public void setPage(String page) {
		this.page = page;
	}
	
	
	

}

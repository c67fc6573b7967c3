/*
 * Serializable image category with code, name and currentTab; the two-argument constructor leaves
 * code null, and the empty one leaves every field at its default.
 */
package net.quameto.guluguluapp.module.image.model;

import java.io.Serializable;

public class NetworkImageCategoryModel implements Serializable{
	
	private static final long serialVersionUID = -2564571735359917683L;

	public String code;
	
	public String name;
	
	public int currentTab;
	
	public NetworkImageCategoryModel(){
		
	}
	
	public NetworkImageCategoryModel(String name,int currentTab){
		this.name = name;
		this.currentTab = currentTab;
	}
}

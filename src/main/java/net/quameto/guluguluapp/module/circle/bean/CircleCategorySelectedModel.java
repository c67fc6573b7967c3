/*
 * Declares its own isSelected, which hides the parent's field of the same name.
 */
package net.quameto.guluguluapp.module.circle.bean;

public class CircleCategorySelectedModel extends CircleCategoryModel {

	private static final long serialVersionUID = -7847554219959778743L;
	
	public int isSelected = 0;
}

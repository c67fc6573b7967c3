/*
 * Serializable top-level circle category with display fields, a selection flag, a circle count and
 * two separate lists of child categories.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;
import java.util.List;

public class CircleCategoryModel implements Serializable {

	private static final long serialVersionUID = 484126560152169057L;

	public String id = "";
	public String name = "";
	public String iconUrl = "";
	public int isSelected = 0;

	// 该一级目录下有多少圈子
	public int circleCount;

	/**
	 * child and children are independent: getChild and setChild use child, while
	 * getChildrenCategory and setChildrenCategory use children, so writing one never updates the
	 * other.
	 */
	private List<CircleChildrenCategoryModel> child;
	private List<CircleChildrenCategoryModel> children;

	public List<CircleChildrenCategoryModel> getChild() {
		return child;
	}

	public List<CircleChildrenCategoryModel> getChildrenCategory() {
		return children;
	}

	public void setChild(List<CircleChildrenCategoryModel> child) {
		this.child = child;
	}

	public void setChildrenCategory(List<CircleChildrenCategoryModel> children) {
		this.children = children;
	}
}

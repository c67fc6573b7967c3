/*
 * Serializable second-level category linked to its parent through parentid, with an order number,
 * icon, selection flag, circle count and hot flag.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;

public class CircleChildrenCategoryModel implements Serializable {

	private static final long serialVersionUID = -229682039229538489L;
	public String id = "";
	public String name = "";
	public int indexno;
	public String parentid = "";
	public String iconUrl = "";
	public int isSelected = 0;
	/** 该二级目录下有多少圈子 */
	public int circleCount = 0;
	/** 是否是热门二级目录 */
	public int isFire;
}

/*
 * One colored text span: start and end character indices plus a color value, as built by
 * CollectionModel.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

/**
 * 设置颜色效果类
 */
public class LocationColorInfo implements Serializable{
	private static final long serialVersionUID = -2921823918926230369L;
	public int startIndex;
	public int endIndex;
	public int color;
}

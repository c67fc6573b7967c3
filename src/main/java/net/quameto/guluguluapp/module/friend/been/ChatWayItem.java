/*
 * Immutable description of one chat option: an image resource id, a name, and a pressed-state
 * background built at construction.
 */
package net.quameto.guluguluapp.module.friend.been;

import android.graphics.drawable.Drawable;

import net.quameto.guluguluapp.util.DrawableUtil;

/**
 * 聊天方式实体
 *
 */
public class ChatWayItem {
	
	/**
	 * 图片资源id
	 */
	private int imageResID;
	
	/**
	 * 名称
	 */
	private String name;
	
	/**
	 * 背景
	 */
	private Drawable bgDrawable;
	
	/**
	 * The background is made once here from the colour bgId.
	 */
	public ChatWayItem(int imageResID, String name, int bgId) {
		super();
		this.imageResID = imageResID;
		this.name = name;
		// The corner radius is read once here, so later changes to DrawableUtil.cornerRadiusPx
		// don't reach this item.
		this.bgDrawable=DrawableUtil.createPressedStateShape(bgId, DrawableUtil.cornerRadiusPx);
	}

	public Drawable getBgDrawable() {
		return bgDrawable;
	}

	public int getImageResID() {
		return imageResID;
	}

	public String getName() {
		return name;
	}
}

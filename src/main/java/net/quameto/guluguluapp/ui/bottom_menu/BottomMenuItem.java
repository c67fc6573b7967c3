/*
 * Holds the icon resource, label, filter types and background drawable for one bottom-menu cell.
 * BottomMenu reads the label and background, and MenuItemAdapter reads the icon, label and
 * background to draw the cell.
 */
package net.quameto.guluguluapp.ui.bottom_menu;

import android.graphics.drawable.Drawable;

import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 底部弹出菜单选项
 * 
 */
public class BottomMenuItem {

	private int iconRes;
	private String text;
	private YoYoEnum.MemberFilterBroswerType memberFilterType;
	private YoYoEnum.CircleFilterBroswerType circleFilterType;
	/**
	 * Stays null until setBackgroundColor is called; BottomMenu colors a whole list when any
	 * item's background is still null.
	 */
	private Drawable background;

	public String getText() {
		return text;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setCircleFilterType(YoYoEnum.CircleFilterBroswerType circleFilterType) {
		this.circleFilterType = circleFilterType;
	}

	public void setMemberFilterType(YoYoEnum.MemberFilterBroswerType memberFilterType) {
		this.memberFilterType = memberFilterType;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setBackgroundColor(int color) {
		// Builds a new drawable from the color and DrawableUtil.cornerRadiusPx on every call,
		// replacing the previous one; the color itself is not kept.
		background = DrawableUtil.createPressedStateShape(color, DrawableUtil.cornerRadiusPx);
	}

	public Drawable getBackground() {
		return background;
	}

	public YoYoEnum.CircleFilterBroswerType getCircleFilterType() {
		return circleFilterType;
	}

	public YoYoEnum.MemberFilterBroswerType getMemberFilterType() {
		return memberFilterType;
	}

}

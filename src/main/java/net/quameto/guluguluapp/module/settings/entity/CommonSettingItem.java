/*
 * Display data for one settings row: icon resource ids starting at -1 or 0, left and right text, a
 * selected flag and a color.
 */
package net.quameto.guluguluapp.module.settings.entity;

public class CommonSettingItem {
	public CommonSettingItem() {

	}

	// 右箭头
	public int rightResId = -1;
	public int leftResId = 0;
	// 是否有栏目（右箭头前最多有两个文字）
	public int rightStringLeftResId = -1;
	public String leftString = "";
	public String rightString = "";
	public int isSelected = 0;
	public int color = 0;
}

/*
 * Receives taps from BottomMenu; index is the cell position within currentPage, and menuItem is
 * the matching entry.
 */
package net.quameto.guluguluapp.ui.bottom_menu;

import android.view.View;

/**
 * 底部弹出菜单选择事件
 */
public interface BottomMenuItemListener {

	void onItemSelected(View succe, int index, int currentPage, BottomMenuItem menuItem);
}

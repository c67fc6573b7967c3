/*
 * Callback that TabBarView fires with the clicked tab view and its index.
 */
package net.quameto.guluguluapp.ui.tabbar;

import android.view.View;

/**
 * 对TabBarView里各tab项的点击监听.
 * 
 */
public interface OnTabItemClickListener {
	public void onTabItemClick(View v, int position);
}

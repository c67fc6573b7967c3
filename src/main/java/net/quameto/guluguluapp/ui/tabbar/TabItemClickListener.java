/*
 * Click handler that TabBarView creates for each tab. It forwards the click with its fixed index
 * to the bar's listener, then moves the slider unless the tab is the last one.
 */
package net.quameto.guluguluapp.ui.tabbar;

import android.view.View;

/**
 * 
 * 对TabBarView里各tab项的点击监听实现类.
 * 
 * 
 */
class TabItemClickListener implements View.OnClickListener {

	final TabBarView tabBar;

	private int tabIndex;

	public TabItemClickListener(TabBarView tabBarView, int position) {
		this.tabBar = tabBarView;
		this.tabIndex = position;
	}

	@Override
	public void onClick(View v) {
		if (tabBar.onTabItemClickListener != null) {
			tabBar.onTabItemClickListener.onTabItemClick(v, tabIndex);
		}
		if (tabIndex < tabBar.tabCount - 1)
			tabBar.selectTab(tabIndex);
	}

}

/*
 * Lets tab fragments show or hide the bottom tab bar; hiding uses GONE so the content frame can
 * take its height.
 */
package net.quameto.guluguluapp.module;

import android.view.View;

/**
 * The main screen's bottom tab bar, as the tab fragments see it (MainActivity.tabController).
 */
public class MainTabController {
	final View tabBar;

	MainTabController(View tabBar) {
		this.tabBar = tabBar;
	}

	public void setTabBarVisible(boolean visible) {
		tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}

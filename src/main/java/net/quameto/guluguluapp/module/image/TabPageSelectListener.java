/*
 * Records the selected tab's index as the activity's pageState, refreshes the current list, then
 * refreshes that page's fragment if it is empty.
 */
package net.quameto.guluguluapp.module.image;

import net.quameto.guluguluapp.ui.tabpager.OnTabPageSelectedListener;

class TabPageSelectListener implements OnTabPageSelectedListener {
	final NetworkImageActivity2 activity;

	TabPageSelectListener(NetworkImageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onTabPageSelected(int position) {
		activity.pageState = position;
		activity.refreshCurrentList();
		activity.refreshFragmentIfEmpty(position);
	}
}

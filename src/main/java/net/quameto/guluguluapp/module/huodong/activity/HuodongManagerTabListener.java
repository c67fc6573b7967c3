/*
 * On each tab change, records the index on HuodongManagerActivity, tracks the event together with
 * circleType, and toggles the title bar's right button.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.ui.tabpager.OnTabPageSelectedListener;

class HuodongManagerTabListener implements OnTabPageSelectedListener {

	final HuodongManagerActivity activity;

	final int tabType;

	HuodongManagerTabListener(HuodongManagerActivity activity,
			int tabType) {
		this.activity = activity;
		this.tabType = tabType;
	}

	@Override
	public void onTabPageSelected(int index) {
		activity.tabIndex = index;

		activity.trackEvent(index, activity.circleType);

		// Tabs 1 and 2 only hide the button. Any other index shows the loading dialog, requests
		// the detail again and shows the button. It then hides the button again if tabType is one
		// of the listed values.
		if (index == 1 || index == 2) {
			activity.titleBar.hideRightButton();
		} else {
			LoadingDialog.showLoading(activity.getContext());
			activity.requestDetail(activity.huodongId);
			activity.titleBar.showRightButton();

			if (5 == tabType
					|| 4 == tabType
					|| 3 == tabType
					|| 20 == tabType || 22 == tabType || 21 == tabType
					|| 23 == tabType || 3 == tabType || 41 == tabType
					|| 42 == tabType || 5 == tabType) {
				activity.titleBar.hideRightButton();
			}
		}
	}
};

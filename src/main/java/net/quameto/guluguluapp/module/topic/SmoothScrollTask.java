/*
 * Scrolls the list by its full measured height over 5000 ms. It does so only when that height
 * exceeds the screen's long side minus the status bar and 100 dp.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

class SmoothScrollTask implements Runnable {
	
	final TopicPostActivity activity;

	SmoothScrollTask(TopicPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int height = ViewUtil.getListViewHeight(activity.getListView());
		// For example, a 1920 px long side, a 72 px status bar and 100 dp = 300 px give a 1548 px
		// threshold. A 1600 px list scrolls; a 1500 px list does not.
		if (height > (ScreenUtils.getLongSide()
				- ScreenUtils.getStatusBarHeight(activity) - ScreenUtils
					.dpToPx(100.0F))) {
			activity.getListView().smoothScrollBy(height, 5000);
		}
	}

}

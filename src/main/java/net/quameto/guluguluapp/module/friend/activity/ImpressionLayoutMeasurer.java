/*
 * Measures AddImpressionActivity's pager once, then derives the grid's row count and top padding
 * before requesting impressions. The initialized flag makes later runs do nothing, so impressions
 * are requested at most once per instance.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ScreenUtils;

class ImpressionLayoutMeasurer implements Runnable {

	private boolean initialized;
	final AddImpressionActivity activity;

	ImpressionLayoutMeasurer(AddImpressionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!initialized) {
			initialized = true;
			activity.currentPage = activity.viewPager.getHeight();
			// The height of one row is the sum of two dimension resources plus 15dp.
			activity.selectedIndex = (int) (activity.getDimension(R.dimen.a_90) + activity.getDimension(R.dimen.t_30) + ScreenUtils.dpToPx(15.0F));
			// rows that fit into the available height, clamped to 1..3
			activity.rowCount = activity.currentPage / activity.selectedIndex;
			if (activity.rowCount == 0) {
				activity.rowCount = 1;
			}
			else if (activity.rowCount > 3) {
				activity.rowCount = 3;
			}
			// Half of the leftover height, kept between 0 and a_30. For example, height 700 with
			// row 200 gives 3 rows and (700 - 600) / 2 = 50, then capped at a_30. Height 150
			// clamps to 1 row and goes negative, which becomes 0.
			activity.gridPaddingTop = (activity.currentPage - activity.selectedIndex * activity.rowCount) / 2;
			if (activity.gridPaddingTop < 0) {
				activity.gridPaddingTop = 0;
			}
			else {
				float borderPadding = activity.getDimension(R.dimen.a_30);
				if (activity.gridPaddingTop > borderPadding) {
					activity.gridPaddingTop = (int) borderPadding;
				}
			}
			activity.requestImpressions();
		}
	}
}

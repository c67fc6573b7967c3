/*
 * Keeps the guide activity's page indicator in step with the pager: each selected page index is
 * forwarded to pointView, and the scroll callbacks do nothing.
 */
package net.quameto.guluguluapp.module;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class GuidePageListener implements OnPageChangeListener {
	final GuideActivity activity;

	GuidePageListener(GuideActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		this.activity.pointView.setCurrentItem(position);
	}

}

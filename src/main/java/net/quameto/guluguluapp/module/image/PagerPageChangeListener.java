/*
 * Keeps the pager's position field in step with the visible page. On each change it passes the
 * isSelected value of the image now shown to setCurrentIndex, and scroll events are ignored.
 */
package net.quameto.guluguluapp.module.image;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
	final ImageFragmentViewpager pager;

	PagerPageChangeListener(ImageFragmentViewpager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageSelected(int position) {
		pager.position = position;
		pager.callback.setCurrentIndex(pager.images.get(pager.position).isSelected);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}
}

/*
 * Keeps a FaceGridPanel's currentPage and its page indicator in step with the ViewPager; scrolling
 * and scroll-state changes are ignored.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.support.v4.view.ViewPager;

class FacePageListener implements ViewPager.OnPageChangeListener {
	final FaceGridPanel panel;

	FacePageListener(FaceGridPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onPageSelected(int position) {
		panel.currentPage = position;
		panel.setCurrentPage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

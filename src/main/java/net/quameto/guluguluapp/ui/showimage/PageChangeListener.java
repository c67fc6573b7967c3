/*
 * Keeps the window in step with the pager. On each page selection it records and notifies the
 * position, loads that page's image, hides the separate image view and updates the one-based page
 * counter.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ShowImageWindow window;
	
	PageChangeListener(final ShowImageWindow window) {
		this.window = window;
	}
	
	@Override
	public void onPageSelected(final int position) {
		window.initialPosition = position;
		// A position beyond the album list stops here, after initialPosition has already been
		// updated.
		if (window.albumItems == null || window.albumItems.size() - 1 < position) {
			return;
		}
		window.notifyPosition(position);
		final ImageInfo info = window.albumItems.get(position);
		window.loadImage(info);
		if (window.imageView.getVisibility() == View.VISIBLE) {
			window.imageView.setVisibility(View.GONE);
		}
		window.pageText.setText(String.format(window.pageFormat, position + 1, window.albumItems.size()));
	}
	
	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}
	
	@Override
	public void onPageScrollStateChanged(final int state) {
	}
}

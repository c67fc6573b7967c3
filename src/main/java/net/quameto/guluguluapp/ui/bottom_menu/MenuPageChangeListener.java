/*
 * Keeps BottomMenu's dot indicator and currentPage in step with the visible page. onItemClick
 * relies on currentPage to map a tapped cell to its item. Scroll callbacks are ignored.
 */
package net.quameto.guluguluapp.ui.bottom_menu;

import android.support.v4.view.ViewPager;

class MenuPageChangeListener implements ViewPager.OnPageChangeListener {

	final BottomMenu menu;

	MenuPageChangeListener(BottomMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onPageSelected(int position) {
		menu.pointIndicator.setCurrentItem(position);
		menu.currentPage = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}

}

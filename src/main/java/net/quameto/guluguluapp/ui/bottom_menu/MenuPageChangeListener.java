package net.quameto.guluguluapp.ui.bottom_menu;

import android.support.v4.view.bk;

class MenuPageChangeListener implements bk {

	final BottomMenu menu;

	MenuPageChangeListener(BottomMenu menu) {
		this.menu = menu;
	}

	/**
	 * Keeps currentPage in step so onItemClick maps grid positions to the right item.
	 */
	@Override
	public void a(int position) {
		menu.pointIndicator.setCurrentItem(position);
		menu.currentPage = position;
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {}

	@Override
	public void b(int arg0) {}

}

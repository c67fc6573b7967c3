/*
 * ViewPager whose swiping can be turned off. While the owning view's slipPagingEnabled is false,
 * it neither intercepts nor consumes touches, so pages change only through setCurrentItem. Two
 * pages on each side are kept alive.
 */
package net.quameto.guluguluapp.ui.tabpager;

import android.content.Context;
import android.view.MotionEvent;

import net.quameto.guluguluapp.ui.ViewPagerFixed;

class TabViewPager extends ViewPagerFixed {

	final TabPagerView pagerView;

	public TabViewPager(TabPagerView tabPagerView, Context context) {
		super(context);
		pagerView = tabPagerView;
		setOffscreenPageLimit(2);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!pagerView.slipPagingEnabled) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pagerView.slipPagingEnabled) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}
}

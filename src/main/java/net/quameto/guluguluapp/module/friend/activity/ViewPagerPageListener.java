/*
 * Keeps AddImpressionActivity's page indicator in step with its ViewPager by passing each selected
 * page position to pointView. Scroll progress and scroll-state changes are ignored.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.support.v4.view.ViewPager;

class ViewPagerPageListener implements ViewPager.OnPageChangeListener{
	final AddImpressionActivity activity;
	ViewPagerPageListener(AddImpressionActivity activity){
		this.activity=activity;
	}
	@Override
	public void onPageSelected(int position) {
		activity.pointView.setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}

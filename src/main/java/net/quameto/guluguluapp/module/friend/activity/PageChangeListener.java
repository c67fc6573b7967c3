/*
 * Keeps the point indicator of SecondClassInterestActivity in step with the pager: only a page
 * selection moves it to the same position, and scroll events are ignored.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final SecondClassInterestActivity activity;

	PageChangeListener(SecondClassInterestActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		this.activity.pointView.setCurrentItem(position);
	}
}

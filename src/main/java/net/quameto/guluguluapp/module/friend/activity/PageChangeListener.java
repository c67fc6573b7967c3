package net.quameto.guluguluapp.module.friend.activity;

import android.support.v4.view.bk;

/**
 * Keeps the page dot indicator in step with the selected page.
 */
class PageChangeListener implements bk
{
	final SecondClassInterestActivity activity;

	PageChangeListener(SecondClassInterestActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void b(int state)
	{
	}

	@Override
	public void a(int position, float offset, int offsetPixels)
	{
	}

	@Override
	public void a(int position)
	{
		this.activity.pointView.setCurrentItem(position);
	}
}

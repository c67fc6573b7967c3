package net.quameto.guluguluapp.ui.tabpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Pages past this count are never shown, even when more fragments exist.
	 */
	private int maxPages = 3;
	private List<Fragment> fragments;

	public TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning -2 makes every page count as changed whenever the data changes, so all pages
		// are recreated.
		return -2;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
		// Tells the pager that the data changed; the new count is read from getCount().
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : (fragments.size() > maxPages ? maxPages
				: fragments.size());
	}

	public void setMaxPages(int pages) {
		// Tells the pager that the data changed; the new count is read from getCount().
		this.maxPages = pages;
		notifyDataSetChanged();
	}
}

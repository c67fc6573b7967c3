/*
 * Serves prebuilt page views to a ViewPager, using each view as its own page key.
 */
package net.quameto.guluguluapp.ui.bottom_menu;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MenuPagerAdapter extends PagerAdapter {

	private Context context;
	private List<View> pageViews;

	public MenuPagerAdapter(Context context, List<View> pageViews) {
		super();
		this.context = context;
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		// The count comes from the list passed in, which BottomMenu keeps filling.
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return object == view;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Adds the prebuilt view and returns it as the page key, which isViewFromObject matches by
		// identity.
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in pageViews and is added again when the page comes
		// back.
		container.removeView(pageViews.get(position));
	}

}

/*
 * Pager adapter over a fixed list of prebuilt page views, using each view itself as the page key.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ClassName:FacePagerAdapter.java
 */
public class FacePagerAdapter extends PagerAdapter {

	private List<View> views;

	public FacePagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ViewPager vp = ((ViewPager) container);
		// The same view is added on instantiate and removed on destroy, so it has no parent by the
		// time the pager asks for it again.
		vp.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object obj) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}

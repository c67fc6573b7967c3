/*
 * Endless pager over the activity's shared page views. A position is mapped onto a poster index by
 * modulo, and the view at that index gets that poster's image and a click handler. Because views
 * are shared between positions, instantiateItem moves a view from its old parent, and destroyItem
 * leaves it in place.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.MultimediaUtil;

/**
 * Endless banner over the activity's page views: positions wrap around the poster count, each
 * page shows its poster image and a tap goes to bindItemView with the poster index.
 */
class BannerPagerAdapter extends PagerAdapter {
	final BaseDownloadListActivity<?> activity;

	BannerPagerAdapter(BaseDownloadListActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE lets the user scroll on almost without end. The count is 0 when there
		// are no pages, so instantiateItem is never called and never divides by zero.
		return activity.pageViews == null || activity.pageViews.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with 3 page views, position 7 maps to index 1. posters must have at least
		// as many entries as pageViews, because the same index is used for both.
		final int index = position % activity.pageViews.size();
		View view = activity.pageViews.get(index);
		// With few posters the same view is asked for again before it was destroyed; it moves.
		ViewParent parent = view.getParent();
		if (parent != null)
			((ViewGroup) parent).removeView(view);
		container.addView(view);
		MultimediaUtil.loadImage(activity.posters.get(index).carouselPosterUrl, (ImageView) view,
				R.drawable.quanziyonghu_da9);
		// The listener is set again on each instantiation, so a tap reports the index this view
		// was last placed at.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.bindItemView(v, index);
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The views are shared between positions; instantiateItem moves them, so none is removed here.
	}
}

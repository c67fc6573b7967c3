/*
 * Supplies the pages of the guide ViewPager from the bitmaps list held by GuideActivity. Each page
 * is built on demand in instantiateItem, added to the container and returned as its own key, then
 * removed again in destroyItem. Every page shows one bitmap stretched to the screen's short side
 * by long side, and the last page also carries a centred start button whose clicks go to the
 * activity.
 */
package net.quameto.guluguluapp.module;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ColorUtils;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

class GuidePagerAdapter extends PagerAdapter {

	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is read live from activity.bitmaps, so an empty list gives no pages, and any
		// change to the list must be followed by notifyDataSetChanged.
		return activity.bitmaps.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object view = null;
		// Example: with three bitmaps, positions 0 and 1 get a plain ImageView and position 2 gets
		// the layout with the button.
		if (activity.bitmaps.size() - 1 == position) { // 判断是否最后一个元素
			RelativeLayout relativeLayout = new RelativeLayout(activity);
			ImageView imgView = new ImageView(activity);
			RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(ScreenUtils.getShortSide(), ScreenUtils.getLongSide());
			imgView.setImageBitmap(activity.bitmaps.get(position));
			imgView.setScaleType(ScaleType.FIT_XY);
			relativeLayout.addView(imgView, imgParam);

			TextView txtView = new TextView(activity);
			// The button is 150 by 35 dp, centred horizontally and lifted 75 dp from the bottom
			// edge.
			RelativeLayout.LayoutParams txtParam = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(150), ScreenUtils.dpToPx(35));
			txtParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			txtParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			txtParam.bottomMargin = ScreenUtils.dpToPx(75);

			txtView.setBackgroundDrawable(DrawableUtil.createGradientDrawable(ColorUtils.getColor(R.color.orange), DrawableUtil.cornerRadiusPx, Color.WHITE));
			txtView.setTextAppearance(activity, R.style.A36c);
			// Color and size are set after setTextAppearance so they override what the A36c style
			// sets; the size is already in pixels, hence COMPLEX_UNIT_PX so it is not scaled
			// twice.
			txtView.setTextColor(Color.WHITE);
			txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(16));
			txtView.setText(R.string.start_use);
			txtView.setGravity(Gravity.CENTER);
			txtView.setOnClickListener(activity);
			relativeLayout.addView(txtView, txtParam);

			view = relativeLayout;
			((ViewPager) container).addView(relativeLayout);
		} else {
			ImageView imgView = new ImageView(activity);
			ViewGroup.LayoutParams imgParam = new ViewGroup.LayoutParams(ScreenUtils.getShortSide(), ScreenUtils.getLongSide());
			imgView.setLayoutParams(imgParam);
			imgView.setImageBitmap(activity.bitmaps.get(position));
			imgView.setScaleType(ScaleType.FIT_XY);

			view = imgView;
			((ViewPager) container).addView(imgView);
		}
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}

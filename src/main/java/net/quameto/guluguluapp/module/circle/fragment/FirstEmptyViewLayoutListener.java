/*
 * One-shot listener that must be registered on the footer container's tree observer, since that is
 * where it removes itself. After layout it saves the footer height as pinnedOffset. It then sizes
 * the list's first empty view with a 302dp item height and an offset of 50dp plus that footer
 * height.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.view.ViewTreeObserver;

import net.quameto.guluguluapp.util.ScreenUtils;

class FirstEmptyViewLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final CircleHomeFragment fragment;

	FirstEmptyViewLayoutListener(CircleHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		int itemheight = ScreenUtils.dpToPx(302.0F);
		fragment.pinnedOffset = fragment.footerContainer.getHeight();
		fragment.listView.updateFirstEmptyView(itemheight, ScreenUtils.dpToPx(50.0F)
				+ fragment.pinnedOffset);
		ViewTreeObserver obs = fragment.footerContainer.getViewTreeObserver();
		obs.removeGlobalOnLayoutListener(this);
	}
}

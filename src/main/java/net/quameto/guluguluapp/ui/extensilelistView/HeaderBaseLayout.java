/*
 * A header container that stretches a list of registered views by one shared extra height and can
 * animate that extra height back down. applyExtendHeight sets each view's layout height to its
 * recorded original height plus the extra height. restoreHeight and animateHeight start a
 * PeriodicTicker on this layout, stopping any ticker already running. setHeightWithRefresh toggles
 * the refreshing flag around a 100-pixel mark, and subclasses react to that by overriding
 * startRefresh and stopRefresh.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HeaderBaseLayout extends FrameLayout {
	protected boolean refreshing;
	/**
	 * Extra height last applied; restoreHeight and animateHeight act only when it is above zero.
	 */
	int extendHeight;
	protected int refreshThreshold = -1;
	protected int normalHeight = 100;
	PeriodicTicker scrollThread;
	Handler scrollHandler = new CollapseHandler(this);

	private List<View> extensileViews;
	private List<Integer> extensileHeights;

	public HeaderBaseLayout(Context context) {
		super(context);
	}

	public HeaderBaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderBaseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	void applyExtendHeight(int height) {
		// With no registered views there is nothing to stretch, and extendHeight keeps its
		// previous value.
		if ((extensileViews == null) || (extensileViews.size() == 0))
			return;
		extendHeight = height;
		// Original heights are captured once, on the first stretch, and reused; views added later
		// have their heights recorded on the next stretch.
		if (extensileHeights == null) {
			extensileHeights = new ArrayList<>();
		}
		for (int index = extensileHeights.size(); index < extensileViews.size(); index++) {
			extensileHeights.add(extensileViews.get(index).getHeight());
		}
		for (int index = 0; index < extensileViews.size(); index++) {
			View eachView = extensileViews.get(index);
			ViewGroup.LayoutParams layoutParams = eachView.getLayoutParams();
			// For a view recorded at 120 and a height of 80, the view is laid out at 200; a height
			// of 0 returns it to 120.
			layoutParams.height = (height + extensileHeights.get(index)
					.intValue());
			eachView.setLayoutParams(layoutParams);
		}
	}

	public void startRefresh() {
		if (!refreshing)
			refreshing = true;
	}

	public void setHeight(int height) {
		setHeightWithRefresh(height, true);
	}

	public void setHeightWithRefresh(int height, boolean startRefresh) {
		// A height above 100 enters the refresh state when startRefresh is allowed; a height of
		// 100 or less always leaves it. Either way, the views are resized afterwards.
		if (height > 100) {
			if (startRefresh) {
				startRefresh();
			}
		} else
			stopRefresh();
		applyExtendHeight(height);
	}

	public void addHeaderContent(View view) {

		addView(view);
	}

	public void stopRefresh() {
		if (refreshing)
			refreshing = false;
	}

	public void addExtensileView(View view) {
		if (extensileViews == null) {
			extensileViews = new ArrayList<>();
		}
		extensileViews.add(view);
	}

	public void restoreHeight() {
		if (extendHeight != 0) {
			animateHeight();
		}
	}

	public void animateHeight() {
		if (extendHeight > 0) {
			if (scrollThread != null)
				scrollThread.stopTicking();
			// The previous ticker is stopped first so that only one drives the collapse at a time.
			scrollThread = new PeriodicTicker(this);
			scrollThread.start();
		}
	}

	public void setExtensileViews(List<View> views) {
		// Replaces the list outright; original heights already recorded stay in place and are
		// matched to the new list by index.
		extensileViews = views;
	}
}

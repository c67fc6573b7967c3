/*
 * A Scroller that multiplies every duration passed to the five-argument startScroll by
 * durationFactor, so AutoScrollViewPager can slow down or speed up page animations.
 */
package net.quameto.guluguluapp.ui.autoscrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

	private double durationFactor = 1.0;

	public DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setDurationFactor(double factor) {
		durationFactor = factor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The product is truncated: 333 ms with factor 0.5 gives 166.
		super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
	}
}

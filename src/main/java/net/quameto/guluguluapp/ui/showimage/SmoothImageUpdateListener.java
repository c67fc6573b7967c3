/*
 * Copies each animation frame's named values (scale, the rectangle's left, top, width and height,
 * and alpha) into the view's transform state, then redraws the view.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.animation.ValueAnimator;

class SmoothImageUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SmoothImageView view;
	
	SmoothImageUpdateListener(final SmoothImageView view) {
		this.view = view;
	}
	
	@Override
	public synchronized void onAnimationUpdate(final ValueAnimator animation) {
		// Any exception while reading or unboxing the values, such as a name the animator lacks,
		// skips that frame without a redraw.
		try {
			view.transform.currentScale = (Float) animation.getAnimatedValue("scale");
			view.transform.currentRect.left = (Float) animation.getAnimatedValue("left");
			view.transform.currentRect.top = (Float) animation.getAnimatedValue("top");
			view.transform.currentRect.width = (Float) animation.getAnimatedValue("width");
			view.transform.currentRect.height = (Float) animation.getAnimatedValue("height");
			view.alpha = (Integer) animation.getAnimatedValue("alpha");
			view.invalidate();
		} catch (final Exception e) {
		}
	}
}

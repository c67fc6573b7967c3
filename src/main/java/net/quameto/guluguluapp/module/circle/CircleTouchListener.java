/*
 * Returns false from onTouch, so the list still scrolls and takes clicks normally while the
 * fragment reacts to the same touch.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands list touches to the fragment, which hides the keyboard; the touch is not consumed.
 */
class CircleTouchListener implements View.OnTouchListener {

	final CircleListViewBaseFragment fragment;

	CircleTouchListener(CircleListViewBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.handleTouch(v, event);
		return false;
	}
}

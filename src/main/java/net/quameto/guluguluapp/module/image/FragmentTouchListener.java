/*
 * Passes each list touch to BaseImageFragment.onListTouch. Returning false lets the view still
 * handle the event itself.
 */
package net.quameto.guluguluapp.module.image;

import android.view.MotionEvent;
import android.view.View;

class FragmentTouchListener implements View.OnTouchListener {
	final BaseImageFragment fragment;

	FragmentTouchListener(BaseImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		fragment.onListTouch(view, event);
		return false;
	}
}

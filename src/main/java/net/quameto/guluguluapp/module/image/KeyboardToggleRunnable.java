/*
 * Removes focus from the given view and then hides the soft keyboard through it, as a runnable
 * that can be posted to run later.
 */
package net.quameto.guluguluapp.module.image;

import android.view.View;

import net.quameto.guluguluapp.util.ViewUtil;

class KeyboardToggleRunnable implements Runnable {
	final NetworkImageActivity2 activity;
	final View view;

	KeyboardToggleRunnable(NetworkImageActivity2 activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		ViewUtil.unfocusView(view);
		ViewUtil.hideSoftInput(view);
	}
}

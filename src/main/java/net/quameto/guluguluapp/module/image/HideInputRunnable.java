/*
 * Gives input focus to the fragment's focusView through ViewUtil, reading the field when run
 * rather than when built.
 */
package net.quameto.guluguluapp.module.image;

import net.quameto.guluguluapp.util.ViewUtil;

class HideInputRunnable implements Runnable {
	final BaseImageFragment fragment;

	HideInputRunnable(BaseImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ViewUtil.focusView(fragment.focusView);
	}
}

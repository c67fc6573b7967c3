/*
 * Runnable that sets the TimeAxisListActivity's coverView to GONE, so it stops taking layout
 * space.
 */
package net.quameto.guluguluapp.module.common;

import android.view.View;

class HideViewRunnable implements Runnable {
	final TimeAxisListActivity activity;

	HideViewRunnable(TimeAxisListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.coverView.setVisibility(View.GONE);
	}
}

/*
 * Runnable that hides a RoundProgressBar with GONE, so the bar also stops taking layout space.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class HideProgressRunnable implements Runnable {
	final RoundProgressBar progressBar;

	HideProgressRunnable(RoundProgressBar progressBar) {
		super();
		this.progressBar = progressBar;
	}

	@Override
	public void run() {
		progressBar.setVisibility(View.GONE);
	}
}

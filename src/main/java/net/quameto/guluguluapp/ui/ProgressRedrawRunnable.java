/*
 * Runnable that removes any other pending posts of itself from the progress bar and then redraws
 * the bar once.
 */
package net.quameto.guluguluapp.ui;

class ProgressRedrawRunnable implements Runnable {
	final RoundProgressBar progressBar;

	ProgressRedrawRunnable(RoundProgressBar progressBar) {
		super();
		this.progressBar = progressBar;
	}

	@Override
	public void run() {
		progressBar.removeCallbacks(this);
		progressBar.invalidate();
	}
}

/*
 * Stores the header's measured height as refreshThreshold and hides the header above the top using
 * an equal negative top padding.
 */
package net.quameto.guluguluapp.ui;

class ScrollHeaderRunnable implements Runnable {
	final RefreshScrollView scrollView;

	ScrollHeaderRunnable(RefreshScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		scrollView.refreshThreshold = scrollView.headerView.getMeasuredHeight();
		scrollView.headerView.setPadding(0, 0 - scrollView.refreshThreshold, 0, 0);
		scrollView.requestLayout();
	}
}

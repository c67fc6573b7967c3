/*
 * Runnable that puts the scroll view in state 3, refreshes its header, redraws it and smoothly
 * scrolls back to the top.
 */
package net.quameto.guluguluapp.ui;

class ScrollResetRunnable implements Runnable {
	final RefreshScrollView scrollView;

	ScrollResetRunnable(RefreshScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		scrollView.removeCallbacks(this);
		scrollView.setState(3);
		scrollView.updateHeaderView();
		scrollView.invalidate();
		scrollView.smoothScrollTo(0, 0);
	}
}

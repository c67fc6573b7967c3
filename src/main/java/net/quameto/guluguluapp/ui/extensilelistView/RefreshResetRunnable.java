/*
 * Ends a refresh: clears fromStart, calls finishRefreshing, removes other queued copies of itself
 * and stops the loading animation.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

class RefreshResetRunnable implements Runnable {
	RefreshResetRunnable(TimeAxisRefreshListView refreshListView) {
		this.view = refreshListView;
	}

	public void run() {
		view.fromStart = false;
		view.finishRefreshing();
		view.removeCallbacks(this);
		if (view.loadingView != null) {
			view.loadingView.clearAnimation();
		}
	}

	final TimeAxisRefreshListView view;
}

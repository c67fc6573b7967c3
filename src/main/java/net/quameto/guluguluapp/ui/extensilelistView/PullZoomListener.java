/*
 * Turns pull-zoom gestures into pull-to-refresh: while pulling it starts or clears the loading
 * animation around pullThreshold, and on release past the threshold it starts one refresh.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

import com.telrara.pulltorefresh.widget.PullToZoomBase;

class PullZoomListener implements PullToZoomBase.OnPullZoomListener {
	PullZoomListener(TimeAxisRefreshListView refreshListView) {
		this.view = refreshListView;
	}

	public void onPullZoomEnd() {
		if (!view.refreshing && view.pullOffset >= view.pullThreshold
				&& view.refreshListener != null) {
			view.refreshing = true;
			// Drops any pending hideLoadingRunnable before the new refresh begins.
			view.removeCallbacks(view.hideLoadingRunnable);
			view.refreshListener.onPullDownToRefresh();
		}
	}

	public void onPullZooming(int newScrollValue) {
		view.pullOffset = Math.abs(newScrollValue);
		if (!view.refreshing) {
			if (view.pullOffset < view.pullThreshold) {
				if (view.loadingView != null && view.fromStart) {
					view.loadingView.clearAnimation();
				}
			} else if (!view.fromStart && view.loadingView != null) {
				view.fromStart = true;
				view.loadingView.startAnimation(view.loadingAnimation);
			}
		}
	}

	public void onScaling(float scale) {
	}

	final TimeAxisRefreshListView view;
}

/*
 * Keeps fromStart true exactly while the loading animation runs, so PullZoomListener knows whether
 * to start or clear it.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

import android.view.animation.Animation;

class RefreshAnimationListener implements Animation.AnimationListener {
	RefreshAnimationListener(TimeAxisRefreshListView refreshListView) {
		this.view = refreshListView;
	}

	public void onAnimationEnd(Animation animation) {
		view.fromStart = false;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		view.fromStart = true;
	}

	final TimeAxisRefreshListView view;
}

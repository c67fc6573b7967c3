/*
 * Connects pull-to-refresh gestures to PlayCircleActivity's search. Pulling down resets the page
 * to 1 so results are replaced, while pulling up searches again at the current page to append
 * more.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class PlayCircleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final PlayCircleActivity activity;

	PlayCircleRefreshListener(PlayCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.page = 1;
		activity.searchCircles();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.searchCircles();
	}
}

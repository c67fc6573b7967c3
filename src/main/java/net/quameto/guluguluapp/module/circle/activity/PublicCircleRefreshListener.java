/*
 * Connects pull-to-refresh gestures to PublicCircleActivity's search. Pulling down resets
 * currentPage to 1 before requesting, while pulling up requests again at the current page.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class PublicCircleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final PublicCircleActivity activity;

	PublicCircleRefreshListener(PublicCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.currentPage = 1;
		activity.requestSearch();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.requestSearch();
	}
}

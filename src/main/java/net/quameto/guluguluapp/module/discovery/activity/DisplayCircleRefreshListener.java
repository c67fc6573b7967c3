/*
 * Maps the pull gestures of DisplayCircleActivity's list to searches. Pulling down restarts at
 * page 1. Pulling up searches again with the current pageNo, which SearchCircleHandler sets after
 * each non-empty page.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class DisplayCircleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final DisplayCircleActivity activity;

	DisplayCircleRefreshListener(DisplayCircleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNo = 1;
		activity.searchCircles();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.searchCircles();
	}
}

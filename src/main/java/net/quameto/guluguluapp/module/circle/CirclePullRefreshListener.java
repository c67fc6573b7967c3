/*
 * Connects the list's two pull gestures to the fragment's paging: a pull down starts again from
 * the first page, and a pull up asks for the next one.
 */
package net.quameto.guluguluapp.module.circle;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

/**
 * Pull down refreshes; pull up loads more.
 */
class CirclePullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final CircleListViewBaseFragment fragment;

	CirclePullRefreshListener(CircleListViewBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The fragment tracks which page comes next; this listener keeps no page state.
		fragment.loadNextPage();
	}
}

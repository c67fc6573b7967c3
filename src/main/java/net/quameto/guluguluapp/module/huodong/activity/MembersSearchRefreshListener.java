/*
 * Pages the members search results from pull gestures. Each gesture runs only while no load is in
 * flight, tracked by isLoadMore, which the load handler clears. A pull down reloads page 1 and a
 * pull up loads the next page, both with the saved cursorTime.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class MembersSearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MembersActivity activity;

	MembersSearchRefreshListener(MembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Without this guard, repeated pulls would start overlapping loads.
		if (!activity.isLoadMore) {
			activity.isLoadMore = true;
			activity.firstPageFlag = 1;
			activity.loadPage(activity.type, activity.cursorTime);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!activity.isLoadMore) {
			activity.isLoadMore = true;
			activity.searchBar.refreshListView.setRefreshing();
			// Moves the page flag forward before loading, for example from 1 to 2.
			activity.firstPageFlag++;
			activity.loadPage(activity.type, activity.cursorTime);
		}
	}
}

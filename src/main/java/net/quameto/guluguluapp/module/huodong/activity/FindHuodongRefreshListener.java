/*
 * Drives paging of the find-events list from pull gestures. A pull down clears the time window and
 * status filter and searches from scratch. A pull up searches again with the current cursor fields
 * unchanged, so it continues from where the last load stopped.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class FindHuodongRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final FindHuodongActivity activity;

	FindHuodongRefreshListener(FindHuodongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//当前时间,  重置截止时间，
		activity.bigintTime = "";
		activity.endTime = "";
		// -1 is the reset value for status that the search button also uses.
		activity.status = -1;
		activity.search();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Nothing is reset here, so search() reuses whatever bigintTime, endTime and status the
		// previous load left.
		activity.search();
	}
}

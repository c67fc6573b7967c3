/*
 * Pull-to-refresh callbacks for the MembersActivity member list; they write paging state straight
 * into the activity's fields and call loadPage with the current type.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class MembersListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MembersActivity activity;

	MembersListRefreshListener(MembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// isRefreshing blocks a second request while one is running. The load handler or the popup
		// dismissal clears it.
		if (!activity.isRefreshing) {
			activity.isRefreshing = true;
			// Pull-down restarts at page 1 with a null cursor.
			activity.pageIndex = 1;
			// Pull-down also resets countCurrent to "friend" every time.
			activity.countCurrent = "friend";
			activity.isLoading = false;//交个朋友找回加载列表的标记
			activity.loadPage(activity.type, null);
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Same guard as pull-down: a pull-up while a load runs is ignored, and pageIndex is not
		// advanced.
		if (!activity.isRefreshing) {
			activity.isRefreshing = true;
			// Shows the refreshing indicator from code for the load-more request.
			activity.refreshListView.setRefreshing();
			// Pull-up asks for the next page, one past the current one.
			activity.pageIndex++;
			activity.loadPage(activity.type, null);
		}
	}
}

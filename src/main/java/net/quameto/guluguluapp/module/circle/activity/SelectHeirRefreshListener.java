/*
 * Drives heir search from the pull-to-refresh list. Pulling down restarts at page 1, while pulling
 * up calls searchHeirs with currentPage unchanged, which SelectHeirPageHandler left one past the
 * last loaded page.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class SelectHeirRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	final SelectHeirActivity activity;

	SelectHeirRefreshListener(SelectHeirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.isSearching = true;
		activity.currentPage = 1;
		activity.searchHeirs();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.isSearching = true;
		activity.searchHeirs();
	}

}

/*
 * Pull-to-refresh callbacks for the content fragment's list. Pulling down sets isSearching, resets
 * the search parameters and searches from the start. Pulling up calls searchTopics with the
 * parameters already held, so it continues the current search.
 */
package net.quameto.guluguluapp.module.manager;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class ContentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

	final ManageContentFragment fragment;
	
	ContentRefreshListener(ManageContentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.isSearching = true;
		fragment.resetSearchParams();
		fragment.searchTopics();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.searchTopics();
	}

}

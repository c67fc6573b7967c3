/*
 * Drives the keyword member search from list pulls, and both directions do nothing while
 * searchKeyword is empty. A downward pull resets refreshTime to 0 and currentPage to 1 before
 * requesting, so the load starts over. An upward pull requests with the paging state the last
 * reply left behind.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.text.TextUtils;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

/**
 * 下拉刷新和加载更多
 */
class CircleMemberPullToRefreshListener implements OnRefreshListener2<ListView> {
	final CircleMemberListActivity activity;
	
	CircleMemberPullToRefreshListener(CircleMemberListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!TextUtils.isEmpty(activity.searchKeyword)) {
			activity.isRefresh = true;
			activity.refreshTime = 0;
			activity.currentPage = 1;
			activity.requestData();
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!TextUtils.isEmpty(activity.searchKeyword)) {
			activity.isRefresh = true;
			activity.requestData();
		}
	}
}

/*
 * Sends pulls on the expandable member list to the member list activity. Each direction first puts
 * the pull view into its refreshing state, then calls pullDownToRefresh or pullUpToLoadMore.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.widget.ExpandableListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

class CircleMemberExpandablePullListener implements OnRefreshListener2<ExpandableListView> {
	
	final CircleMemberListActivity activity;
	
	CircleMemberExpandablePullListener(CircleMemberListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// Both directions share this first step, so the refreshing state is set before the
		// activity starts its load.
		activity.pullToRefreshView.setRefreshing();
		activity.pullDownToRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		activity.pullToRefreshView.setRefreshing();
		activity.pullUpToLoadMore();
	}
}

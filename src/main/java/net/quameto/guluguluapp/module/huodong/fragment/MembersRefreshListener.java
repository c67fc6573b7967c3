/*
 * Drives paging of the member list from pull gestures: pulling down reloads from page 1, and
 * pulling up asks for the next page. The loading flag, cleared by ViewMembersHandler, makes any
 * pull during a pending request do nothing.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class MembersRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final HuodongMembersFragment fragment;

	MembersRefreshListener(HuodongMembersFragment membersFragment) {
		super();
		fragment = membersFragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (fragment.loading == false) {
			fragment.loading = true;
			fragment.pageIndex = 1;
			fragment.loadMembers();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (fragment.loading == false) {
			fragment.loading = true;
			// 刷新加载动画
			fragment.refreshListView.setRefreshing();
			// Any pageIndex above 1 makes loadMembers send the last item's bigintTime and append
			// the reply.
			fragment.pageIndex++;
			fragment.loadMembers();
		}
	}

}

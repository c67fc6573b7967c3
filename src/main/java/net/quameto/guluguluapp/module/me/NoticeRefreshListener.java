/*
 * Resets paging on pull-down, sets the matching flag and calls requestNotices; NoticeListHandler
 * clears the flag when the reply comes.
 */
package net.quameto.guluguluapp.module.me;

import com.telrara.pulltorefresh.widget.XListView;

/**
 * Pull down loads the first page again, pull up the next page.
 */
class NoticeRefreshListener implements XListView.OnRefreshListener2 {
	final MeMainFragment fragment;

	NoticeRefreshListener(MeMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		fragment.refreshing = true;
		fragment.pageNumber = 1;
		fragment.bigintTime = 0;
		fragment.requestNotices();
	}

	@Override
	public void onPullUpToRefresh() {
		// Pull-up keeps pageNumber and bigintTime as the last reply left them.
		fragment.loadingMore = true;
		fragment.requestNotices();
	}
}

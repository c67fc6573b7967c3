/*
 * Called on every scroll event, so firstVisiblePosition always holds the latest value; scroll
 * state changes are ignored.
 */
package net.quameto.guluguluapp.module.me;

import android.widget.AbsListView;

/**
 * Keeps the first visible row, which pullToRefresh reads to choose how to scroll back up.
 */
class NoticeListScrollListener implements AbsListView.OnScrollListener {
	final MeMainFragment fragment;

	NoticeListScrollListener(MeMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		fragment.firstVisiblePosition = firstVisibleItem;
	}
}

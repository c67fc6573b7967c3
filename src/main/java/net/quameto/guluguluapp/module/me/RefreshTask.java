/*
 * Does the same paging reset as NoticeRefreshListener's pull-down: refreshing flag, page 1, cursor
 * 0, then a request.
 */
package net.quameto.guluguluapp.module.me;

/**
 * Runs after the list has scrolled up for a refresh started from code: loads the first page again.
 */
class RefreshTask implements Runnable {
	final MeMainFragment fragment;

	RefreshTask(MeMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshing = true;
		fragment.pageNumber = 1;
		fragment.bigintTime = 0;
		fragment.requestNotices();
	}
}

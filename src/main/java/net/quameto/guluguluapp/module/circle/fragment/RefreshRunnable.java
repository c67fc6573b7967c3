/*
 * Delayed task from the update receiver that resets the fragment's pagination, shows
 * pull-from-start refreshing and then requests the topic list, in that order.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

class RefreshRunnable implements Runnable {
	final CircleHomeUpdateReceiver receiver;
	
	RefreshRunnable(CircleHomeUpdateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.homeFragment.resetPagination();
		receiver.homeFragment.refreshListView.setOnRefreshing(Mode.PULL_FROM_START);
		receiver.homeFragment.requestTopicList();
	}
	
}

/*
 * Drives paging of the visitor nickname search from pull gestures. Pulling down restarts at load 1
 * with a zero cursor, and pulling up asks for the next load.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.text.TextUtils;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

class VisitorRefreshListener implements OnRefreshListener2<ListView> {

	final VisitorActivity activity;

	VisitorRefreshListener(VisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no saved nickname, neither gesture sends a request.
		if (!TextUtils.isEmpty(activity.nickname)) {
			activity.loadCount = 1;
			activity.searchBigintTime = 0L;
			activity.searchByNickname(activity.loadCount);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!TextUtils.isEmpty(activity.nickname)) {
			// If this load fails, VisitorBigintListHandler decrements the counter back.
			activity.loadCount++;
			activity.searchByNickname(activity.loadCount);
		}
	}
}

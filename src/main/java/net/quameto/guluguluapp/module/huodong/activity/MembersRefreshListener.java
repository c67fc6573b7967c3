/*
 * Connects pull-to-refresh gestures on the members list to MembersActivity.loadPage. Both
 * directions pass the current type and cursorTime.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class MembersRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MembersActivity activity;

	MembersRefreshListener(MembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// firstPageFlag is set before loadPage is called, so that call can tell a pull-down apart.
		// A pull-up leaves the flag unchanged.
		activity.firstPageFlag = 1;
		activity.loadPage(activity.type, activity.cursorTime);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadPage(activity.type, activity.cursorTime);
	}
}

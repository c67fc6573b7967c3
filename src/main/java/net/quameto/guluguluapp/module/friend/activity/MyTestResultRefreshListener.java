/*
 * Pull-to-refresh listener for the search results: pulling down restarts the nickname search at
 * page 1, and pulling up requests the next page.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.text.TextUtils;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

class MyTestResultRefreshListener implements OnRefreshListener2<ListView> {

	final MyTestResultActivity activity;

	MyTestResultRefreshListener(MyTestResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ignored while a search is pending or no nickname has been entered, so a second request
		// is not sent while one is outstanding.
		if (activity.isSearching || TextUtils.isEmpty(activity.nickname)) {
			return;
		}
		activity.isSearching = true;
		activity.lastSearchBigintTime = 0;
		activity.searchPageNo = 1;
		activity.searchByNickname();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.isSearching || TextUtils.isEmpty(activity.nickname)) {
			return;
		}
		activity.isSearching = true;
		// The page advances before the request, and the refresh handler steps it back on failure.
		activity.searchPageNo += 1;
		activity.searchByNickname();
	}

}

/*
 * Drives paging for the find-friend search: pulling down resets pageIndex to 1 and searches again,
 * and pulling up moves to the next page. FindFriendResponseHandler clears its list on page 1 and
 * steps pageIndex back when a load fails.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

class FriendRefreshListener implements OnRefreshListener2<ListView> {

	final FindFriendActivity activity;
	
	FriendRefreshListener(FindFriendActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 1;
		activity.searchUsers();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex++;
		activity.searchUsers();
	}
	

}

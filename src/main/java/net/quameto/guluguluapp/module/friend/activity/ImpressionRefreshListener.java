/*
 * Drives paging for the impression friend list. Pull-down resets pageIndex to 1 and reloads, and
 * pull-up advances it by one before requesting. The response handler clears the list on page 1 and
 * appends on every other page.
 */
package net.quameto.guluguluapp.module.friend.activity;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

import android.widget.ExpandableListView;

class ImpressionRefreshListener implements OnRefreshListener2<ExpandableListView>{
	final HaveImpressionFriendListActivity activity;
	ImpressionRefreshListener(HaveImpressionFriendListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
		activity.pageIndex = 1;
		activity.requestFriendList();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		activity.pageIndex += 1;
		activity.requestFriendList();
	}
}

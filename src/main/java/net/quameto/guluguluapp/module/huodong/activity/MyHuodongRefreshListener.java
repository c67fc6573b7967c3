/*
 * Maps pull gestures on the my-events list to loads. A pull down resets lastTime to "" and asks
 * for join type 1, which tells MyHuodongLoadHandler to rebuild from scratch. A pull up sends the
 * lastTime and joinType saved by the last successful load.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.widget.ExpandableListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class MyHuodongRefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

	final MyHuodongActivity activity;

	MyHuodongRefreshListener(MyHuodongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {//下拉刷新
		// The reset has to come before the request, because the handler checks lastTime to decide
		// whether to clear.
		activity.lastTime = "";
		activity.requestCenterHuodong(activity.lastTime, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {//上拉加载
		// Before any successful load, these are whatever values the activity started with.
		activity.requestCenterHuodong(activity.lastTime, activity.joinType);
	}
}

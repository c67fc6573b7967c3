package net.quameto.guluguluapp.module.circle.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class MyManageCirclesRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MyManageCirclesActivity activity;

	MyManageCirclesRefreshListener(MyManageCirclesActivity mymanagecirclesactivity) {
		activity = mymanagecirclesactivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
		activity.page = 1;
		activity.searchCircles();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
		activity.searchCircles();
	}
}

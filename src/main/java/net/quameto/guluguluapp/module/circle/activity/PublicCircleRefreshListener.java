package net.quameto.guluguluapp.module.circle.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class PublicCircleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final PublicCircleActivity activity;

	PublicCircleRefreshListener(PublicCircleActivity publiccircleactivity) {
		activity = publiccircleactivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
		activity.currentPage = 1;
		activity.requestSearch();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
		activity.requestSearch();
	}
}

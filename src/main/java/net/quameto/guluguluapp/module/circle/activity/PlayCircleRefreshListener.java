package net.quameto.guluguluapp.module.circle.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class PlayCircleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final PlayCircleActivity activity;

	PlayCircleRefreshListener(PlayCircleActivity playcircleactivity) {
		activity = playcircleactivity;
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

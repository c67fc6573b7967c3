/*
 * Maps pulls on the ranking list to refreshData. A downward pull first resets pageNumber to 1 so
 * the list restarts. An upward pull keeps the pageNumber that the last successful reply advanced.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

class CircleRankingPullToRefreshListener implements OnRefreshListener2<ListView> {
	
	final CircleRankingDetailActivity activity;
	
	CircleRankingPullToRefreshListener(CircleRankingDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNumber = 1;
		activity.refreshData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.refreshData();
	}
	
}

/*
 * Paging for the score list on pull-to-refresh, active only while the activity's status is 4.
 * Pull-down reloads from page 1, pull-up asks for the next page, and the shared scoresLoading flag
 * keeps a second request from starting before HuodongScoreHandler clears it.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.widget.ScrollView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class HuodongPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	final HuodongDetailFragment fragment;

	HuodongPullRefreshListener(HuodongDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// For any other status the pull does nothing, and no request is made here to end the
		// refresh.
		if (fragment.huodongDetail.getStatus() == 4) {
			if(!fragment.scoresLoading){
				fragment.pageNo = 1;
				fragment.loadScores(fragment.activityId);
				fragment.scoresLoading = true;
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (fragment.huodongDetail.getStatus() == 4) {
			if(!fragment.scoresLoading){
				// If that page fails, HuodongScoreHandler steps pageNo back down so the next pull
				// asks for the same page again.
				fragment.pageNo++;
				fragment.loadScores(fragment.activityId);
				fragment.scoresLoading = true;
			}
		}
	}

}

/*
 * Pull-to-refresh callbacks for the discovery grid. Pulling down reloads the circles through
 * refreshCircles; pulling up loads nothing and ends the refresh animation at once.
 */
package net.quameto.guluguluapp.module.discovery;

import android.widget.GridView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class GridRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
	final DiscoveryMainFragment fragment;

	GridRefreshListener(DiscoveryMainFragment fragment) {
		this.fragment = fragment;
	}

	public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
		fragment.refreshCircles();
	}

	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		fragment.gridView.onRefreshComplete();
	}
}

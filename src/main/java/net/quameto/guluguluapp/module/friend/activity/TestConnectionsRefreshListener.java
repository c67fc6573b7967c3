/*
 * Pull-to-refresh listener for the connection test results list. Both directions change the
 * activity's currentPage, show the refreshing indicator and then call loadResults.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

/**
 * Pull down starts again at page 1, and pull up asks for the next page.
 */
class TestConnectionsRefreshListener implements OnRefreshListener2<ListView> {

	final TestConnectionsResultActivity activity;

	TestConnectionsRefreshListener(TestConnectionsResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// After pages 1 to 3 have been loaded, this sets currentPage back to 1, whereas a pull up
		// at that point would have set it to 4.
		activity.currentPage = 1;
		activity.refreshListView.setRefreshing();
		activity.loadResults();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is raised before loading; the failure handler lowers it again when a load
		// fails.
		activity.currentPage++;
		activity.refreshListView.setRefreshing();
		activity.loadResults();
	}
}

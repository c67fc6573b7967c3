/*
 * Pull-to-refresh listener for the connections result list: pulling down restarts at page 1, and
 * pulling up asks for the next page unless the loaded groups show that none remain.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class ConnectionsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final SeeConnectionsResultActivity activity;

	ConnectionsRefreshListener(SeeConnectionsResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		this.activity.page = 1;
		this.activity.refreshListView.setRefreshing();
		this.activity.requestResults();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Fewer than 20 loaded groups is read as the end of the results, so the spinner is simply
		// stopped; if resultGroups is null, the next page is still requested.
		if ((this.activity.resultGroups != null) && (this.activity.resultGroups.size() < 20))
		{
			this.activity.refreshListView.onRefreshComplete();
		}
		else
		{
			this.activity.page = (1 + this.activity.page);
			this.activity.refreshListView.setRefreshing();
			this.activity.requestResults();
		}
	}
}

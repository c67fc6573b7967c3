/*
 * Relays pull-down and pull-up refresh events from the search list to the refresh listener of the
 * search configuration. When the configuration or its listener is missing, it completes the
 * refresh at once, so the list does not stay in its refreshing state.
 */
package net.quameto.guluguluapp.module.common;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class PullRefreshListener
implements PullToRefreshBase.OnRefreshListener2<ListView>
{
final SearchBarActivity activity;

PullRefreshListener(SearchBarActivity searchBartActivity)
{
  this.activity=searchBartActivity;
}

public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
{
  if ((this.activity.searchConfig == null) || (this.activity.searchConfig.refreshListener == null))
    refreshView.onRefreshComplete();
  else
    this.activity.searchConfig.refreshListener.onPullDownToRefresh(refreshView);
}

public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
{
  if ((this.activity.searchConfig == null) || (this.activity.searchConfig.refreshListener == null))
    refreshView.onRefreshComplete();
  else
    this.activity.searchConfig.refreshListener.onPullUpToRefresh(refreshView);
}
}

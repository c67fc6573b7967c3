/*
 * Pull-to-refresh listener for the activity's list. Pulling down sets currentPage to 1 before
 * calling requestSearchResults. Pulling up calls it with currentPage left as it is.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class FindCircleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final FindCircleActivity activity;
  
  FindCircleRefreshListener(FindCircleActivity activity)
  {
    this.activity = activity;
  }
  
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    this.activity.currentPage = 1;
    this.activity.requestSearchResults();
  }
  
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    this.activity.requestSearchResults();
  }
}

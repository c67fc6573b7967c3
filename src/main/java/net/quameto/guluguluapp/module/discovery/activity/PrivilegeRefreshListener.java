/*
 * Connects the pull-to-refresh list on the privilege detail page to PrivilegeDetailActivity.
 * Pulling down reloads from the first page, and pulling up calls loadMore.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class PrivilegeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final PrivilegeDetailActivity activity;
    
    PrivilegeRefreshListener(PrivilegeDetailActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.reloadFromFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMore();
    }
}

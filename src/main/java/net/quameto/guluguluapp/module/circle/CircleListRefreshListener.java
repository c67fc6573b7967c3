/*
 * Maps the pull-to-refresh gestures of the activity's plain ListView onto paging: pulling down
 * reloads the first page and pulling up loads the next page.
 */
package net.quameto.guluguluapp.module.circle;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class CircleListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final CircleListViewBaseActivity activity;

    CircleListRefreshListener(CircleListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.loadNextPage();
    }
}

/*
 * Maps the pull-to-refresh gestures of the activity's expandable list onto paging: pulling down
 * reloads from the first page and pulling up asks for the next page.
 */
package net.quameto.guluguluapp.module.circle;

import android.widget.ExpandableListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

 class CircleActivityRefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
    final CircleExpandableListViewBaseActivity activity;

    CircleActivityRefreshListener(CircleExpandableListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // The refreshView argument is not passed on; the activity decides what a reload means.
        activity.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        activity.loadNextPage();
    }
}

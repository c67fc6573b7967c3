/*
 * Maps the pull-to-refresh gestures of the fragment's expandable list onto paging: pulling down
 * calls loadFirstPage and pulling up calls loadNextPage.
 */
package net.quameto.guluguluapp.module.circle;

import android.widget.ExpandableListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class CircleFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

    final CircleExpandableListViewBaseFragment fragment;

    CircleFragmentRefreshListener(CircleExpandableListViewBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        fragment.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        fragment.loadNextPage();
    }
}

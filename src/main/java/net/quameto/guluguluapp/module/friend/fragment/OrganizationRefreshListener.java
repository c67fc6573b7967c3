/*
 * Handles pull gestures on the organization chooser list. It does its own work first and then
 * passes each gesture to the fragment's optional refreshListener.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.widget.ExpandableListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class OrganizationRefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
    final ChooseOrganizationFragment fragment;

    OrganizationRefreshListener(ChooseOrganizationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Friends are reloaded only when no selectedUsers list was supplied; otherwise the refresh
        // simply ends at once.
        if(fragment.selectedUsers == null) {
            fragment.loadFriends();
        } else {
            fragment.pullToRefreshView.onRefreshComplete();
        }
        if(fragment.refreshListener != null) {
            fragment.refreshListener.onPullDownToRefresh(refreshView);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // A pull-up loads nothing; the refresh is ended before the outside listener is told.
        fragment.pullToRefreshView.onRefreshComplete();
        if (fragment.refreshListener != null) {
            fragment.refreshListener.onPullUpToRefresh(refreshView);
        }
    }
}

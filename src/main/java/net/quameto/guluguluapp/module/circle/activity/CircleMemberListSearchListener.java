/*
 * Starts a new member search from the search bar text: it marks a refresh, resets the page to 1,
 * stores the keyword and then calls requestData.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class CircleMemberListSearchListener implements View.OnClickListener {

    final CircleMemberListActivity activity;

    CircleMemberListSearchListener(CircleMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchBar.refreshListView.isRefreshing();
        activity.isRefresh = true;
        activity.currentPage = 1;
        activity.searchKeyword = activity.searchBar.getText().toString();
        activity.requestData();
    }
}

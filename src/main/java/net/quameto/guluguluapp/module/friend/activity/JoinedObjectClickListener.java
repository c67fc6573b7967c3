/*
 * Starts a fresh keyword search on click: it marks a search as running, resets paging to page 1
 * with no time cursor, takes the search bar text as the keyword and sends the request.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class JoinedObjectClickListener implements View.OnClickListener {

    final PersonalJoinedObjectActivity activity;

    JoinedObjectClickListener(PersonalJoinedObjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchBar.refreshListView.isRefreshing();
        activity.searchMode = true;
        activity.searchPage = 1;
        activity.searchBigintTime = 0;
        activity.keyword = activity.searchBar.getText().toString();
        activity.requestSearch();
    }
}

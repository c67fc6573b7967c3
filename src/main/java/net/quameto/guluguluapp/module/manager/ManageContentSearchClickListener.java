/*
 * Handles the search button by marking the fragment as searching, resetting its search parameters
 * and then requesting matching topics.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

class ManageContentSearchClickListener implements View.OnClickListener {
    final ManageContentFragment fragment;

    ManageContentSearchClickListener(ManageContentFragment manageContentFragment) {
        fragment = manageContentFragment;
    }

    /*
     * 点击搜索按钮，发起搜索请求
     */
    @Override
    public void onClick(View v) {
        fragment.searchBar.refreshListView.isRefreshing();
        fragment.isSearching = true;
        // The reset runs before searchTopics so the request is built from the reset state.
        fragment.resetSearchParams();
        fragment.searchTopics();
    }
}

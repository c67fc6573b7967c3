/*
 * Starts a new search from HuodongListActivity's search bar.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class SearchClickListener implements View.OnClickListener {

    final HuodongListActivity activity;

    SearchClickListener(HuodongListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keyword is read and defaultTime cleared before loadActivities, so the request uses
        // both new values.
        activity.keyword = activity.searchBar.getText() + "";

        activity.defaultTime = "";

        LoadingDialog.showLoading(activity.getContext());

        activity.loadActivities(activity.defaultTime, activity.keyword);

        // Focus leaves the search bar only after the request has started.
        activity.searchBar.clearFocus();
    }
}

/*
 * Starts a new search: it empties cachedFansList, takes the search bar text as pendingKeyword,
 * resets searchPage and loads page 1 with type 5.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class SelectFansLianghaoSearchListener implements View.OnClickListener {
    final SelectFansLianghaoActivity activity;

    SelectFansLianghaoSearchListener(SelectFansLianghaoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.cachedFansList.clear();
        // Appending "" makes the keyword non-null, with null text becoming "null", so the handler
        // files the response as search results.
        this.activity.pendingKeyword = (this.activity.lianghaoSearchBar.getText() + "");
        this.activity.searchPage = 1;
        LoadingDialog.showLoading(this.activity.getContext());
        this.activity.loadFansList(this.activity.pendingKeyword, 5, 1);
        this.activity.lianghaoSearchBar.clearFocus();
    }
}

/*
 * On tap, takes the search bar's text as the search word, shows the loading dialog and loads the
 * first page for that word; the response handler hides the dialog when the reply arrives.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class CircleMasterRecruitHotSearchListener implements View.OnClickListener {

    final CircleMasterRecruitHotActivity activity;

    CircleMasterRecruitHotSearchListener(CircleMasterRecruitHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Concatenating with "" always gives a String, so an empty bar yields an empty, non-null
        // searchWord, and the reply then goes to the search list.
        activity.searchWord = "" + activity.searchBar.getText();
        LoadingDialog.showLoading(activity.getContext());
        activity.currentPage = 1;
        activity.loadList(activity.currentPage, activity.pageSize, activity.searchWord, activity.recruitType);
        activity.searchBar.clearFocus();
    }
}

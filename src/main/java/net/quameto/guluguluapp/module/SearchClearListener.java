/*
 * The clicked view must be a TextView. When its label contains 取消 (cancel), the click leaves the
 * screen through onBackPressed; otherwise it runs the search.
 */
package net.quameto.guluguluapp.module;

import android.view.View;
import android.widget.TextView;

class SearchClearListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        TextView tipsTv = (TextView) v;
        if (tipsTv.getText().toString().contains("取消")) {
            owner.onBackPressed();
        } else {
            owner.performSearch();
        }
    }

    final SearchActivity owner;

    SearchClearListener(SearchActivity activity) {
        owner = activity;
    }

}

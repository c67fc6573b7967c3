/*
 * Click listener that hides the search screen's empty view and then calls getAdapter on the
 * activity.
 */
package net.quameto.guluguluapp.module;

import android.view.View;

class SearchResetListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        owner.setEmptyViewVisibility(View.GONE);
        owner.getAdapter();
    }

    final SearchActivity owner;

    SearchResetListener(SearchActivity activity) {
        owner = activity;
    }

}

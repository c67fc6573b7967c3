/*
 * Click listener that handles the search screen's back control like the system back key, by
 * calling onBackPressed.
 */
package net.quameto.guluguluapp.module;

import android.view.View;

class SearchBackListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }

    final SearchActivity owner;

    SearchBackListener(SearchActivity activity) {
        owner = activity;
    }

}

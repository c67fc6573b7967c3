/*
 * Splits the search bar text on spaces into pendingIds, then asks the activity to refresh; for
 * example, "a b" gives the two terms a and b.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class StrangerSearchClickListener implements View.OnClickListener {
    final StrangerActivity activity;

    StrangerSearchClickListener(final StrangerActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        this.activity.pendingIds = this.activity.searchBar.getEditView().getText().toString().split(" ");
        this.activity.refreshIfPending();
    }
}

/*
 * Dispatches the item menu choice. Position 0 removes the selected message locally with
 * removeSelectedMessage(false), position 1 opens the blacklist dialog, and any other position does
 * nothing.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

class StrangerTabClickListener implements AdapterView.OnItemClickListener {
    final StrangerActivity activity;

    StrangerTabClickListener(final StrangerActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            this.activity.removeSelectedMessage(false);
        } else if (position == 1) {
            this.activity.showBlacklistDialog();
        }
    }
}

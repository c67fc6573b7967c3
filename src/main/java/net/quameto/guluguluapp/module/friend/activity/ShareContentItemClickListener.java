/*
 * Handles taps on a flat list row of the share screen: the item at the tapped position becomes the
 * activity's share target and the confirm dialog opens, matching the expandable child rows.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

class ShareContentItemClickListener implements AdapterView.OnItemClickListener {
    final ShareContentToFriendActivity activity;
    ShareContentItemClickListener(final ShareContentToFriendActivity act){this.activity = act;}
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.target = adapterView.getItemAtPosition(position);
        this.activity.showConfirmDialog();
    }
}

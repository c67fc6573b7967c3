/*
 * Opens a user's details when a row of the add-friend list is tapped: the tapped position is
 * looked up in the activity's friendAdapter, and the resulting TraversingUserInfo is passed with
 * the row view to showUserInfo.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.been.TraversingUserInfo;

class AddFriendItemClickListener implements AdapterView.OnItemClickListener {
    final AddFriendByTraversingActivity activity;

    AddFriendItemClickListener(final AddFriendByTraversingActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View convertView, int position, long id) {
        final TraversingUserInfo userInfo = (TraversingUserInfo) this.activity.friendAdapter.getItem(position);
        this.activity.showUserInfo(convertView, userInfo);
    }
}

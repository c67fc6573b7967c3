/*
 * Handles taps on the group window's grid. For each tap past position 0 it calls onItemRemoved on
 * the adapter, then adds the item at that position to selectedUsers.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.been.TraversingUserInfo;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final TraversingGroupWindow owner;

    GroupItemClickListener(TraversingGroupWindow groupWindow) {
        owner = groupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is never acted on, which matches fillMembers skipping index 0 of the selected
        // list.
        if (position == 0) {
            return;
        }
        owner.userAdapter.onItemRemoved(position);
        Object item = owner.userAdapter.getItem(position);
        if (item == null) {
            return;
        }
        TraversingUserInfo selectedUser = (TraversingUserInfo) item;
        owner.selectedUsers.add(selectedUser);
    }
}

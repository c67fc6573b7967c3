/*
 * Opens a chat with the tapped contact, looked up through the adapter by group and child position.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import net.quameto.guluguluapp.module.friend.been.UserItem;

class ContactChildClickListener implements ExpandableListView.OnChildClickListener
{
    final ContactFragment fragment;

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        UserItem userItem = (UserItem)fragment.contactAdapter.getChild(groupPosition, childPosition);
        fragment.startChatWith(userItem);

        // Returning false tells the ExpandableListView that the click was not consumed.
        return false;
    }

    ContactChildClickListener(ContactFragment fragmentArg) {
        super();
        this.fragment = fragmentArg;
    }
}

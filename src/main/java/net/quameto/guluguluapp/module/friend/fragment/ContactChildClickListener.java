package net.quameto.guluguluapp.module.friend.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import net.quameto.guluguluapp.module.friend.been.UserItem;

class ContactChildClickListener implements ExpandableListView.OnChildClickListener
{
    final ContactFragment fragment;

    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l) {
        // Looks up the tapped contact by group and child position and opens a chat with that
        // contact.
        UserItem userItem = (UserItem)fragment.contactAdapter.getChild(i, j);
        fragment.startChatWith(userItem);

        // Returning false leaves the click unconsumed.
        return false;
    }

    ContactChildClickListener(ContactFragment fragmentArg) {
        super();
        this.fragment = fragmentArg;
    }
}

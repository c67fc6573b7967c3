/*
 * On a long press of a contact row, stores that contact as the fragment's currentUser and opens
 * the action menu. No menu opens for an empty row or a secretary account.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.view.View;

import net.quameto.guluguluapp.module.friend.adapter.ChildLongClickCallback;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class ContactChildLongClickListener implements ChildLongClickCallback
{
    final ContactFragment fragment;

    ContactChildLongClickListener(ContactFragment fragmentArg) {
        this.fragment = fragmentArg;
    }

    @Override
    public boolean onItemLongClick(final View v, int parentPosition, int childPosition) {
        // currentUser is replaced even when no menu follows, and the menu and response handlers
        // later act on this field.
        fragment.currentUser = (UserItem) fragment.contactAdapter.getChild(parentPosition, childPosition);
        if (fragment.currentUser != null && !UserItem.isSecretary(fragment.currentUser.getUsername())) {
            fragment.showActionMenu();
        }

        // The long press is always reported as consumed.
        return true;
    }
}

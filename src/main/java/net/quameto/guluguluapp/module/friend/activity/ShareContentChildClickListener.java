/*
 * Handles taps on a child row of the share screen's expandable list: the adapter's child at the
 * tapped group and child position becomes the activity's target, then the confirm dialog opens.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.ExpandableListView;

class ShareContentChildClickListener implements ExpandableListView.OnChildClickListener {
    final ShareContentToFriendActivity activity;

    ShareContentChildClickListener(final ShareContentToFriendActivity act) {this.activity = act;}

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        this.activity.target = expandableListView.getExpandableListAdapter().getChild(groupPosition, childPosition);
        this.activity.showConfirmDialog();
        // Returning false tells the list view the click was not consumed.
        return false;
    }
}

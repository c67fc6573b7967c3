/*
 * Opens the personal zone of the member whose row is tapped in the grouped member list.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;
import android.widget.ExpandableListView;

import net.quameto.guluguluapp.module.circle.bean.CircleMemberModel;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class CircleMemberListChildClickListener implements ExpandableListView.OnChildClickListener {

    final CircleMemberListActivity activity;

    CircleMemberListChildClickListener(CircleMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        // The group title at groupPosition is used as the map key, so groupTitles must follow the
        // same order as the expandable list's groups; a null model opens nothing.
        CircleMemberModel model = activity.groupedMembers.get(activity.groupTitles.get(groupPosition)).get(childPosition);
        if (model != null) {
            PersonalZoneActivity.startWithUserName(activity, model.getUsername());
        }

        // Returning false leaves the click unconsumed under ExpandableListView's contract, so the
        // list may still apply its own handling.
        return false;
    }
}

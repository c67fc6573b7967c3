/*
 * Opens the personal zone of the manager at the given group and child position. The user is looked
 * up through the adapter's groups and childrenMap at click time, so it is whoever sits at those
 * positions when the row is tapped.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class ManagerGroupClickListener implements View.OnClickListener {
    final ManagerGroupAdapter outer;
    final int groupPosition;
    final int childPosition;

    ManagerGroupClickListener(ManagerGroupAdapter outer, int groupPosition, int childPosition) {
        this.outer = outer;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        PersonalZoneActivity.startWithUserName(outer.context, outer.childrenMap.get(outer.groups.get(groupPosition))
                .get(childPosition).getUsername());
    }
}

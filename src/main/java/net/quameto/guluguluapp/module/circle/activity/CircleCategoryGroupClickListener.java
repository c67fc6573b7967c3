/*
 * Makes the category list behave like an accordion. Tapping an expanded group collapses it;
 * tapping a collapsed group expands it and collapses the group recorded in selectedIndex. Each
 * group's isSelected flag is kept in step for the adapter's icons, and the tapped group is always
 * stored in selectedIndex.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.ExpandableListView;

class CircleCategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CircleCategoryActivity activity;

    CircleCategoryGroupClickListener(CircleCategoryActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        if (this.activity.listView.isGroupExpanded(groupPosition)) {
            this.activity.categories.get(groupPosition).isSelected = 0;
            this.activity.listView.collapseGroupWithAnimation(groupPosition);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // selectedIndex still holds the previous tap here. The scroll runs over the list's
                // animation duration and is guarded because this scroll call needs API level 11.
                this.activity.listView.smoothScrollToPositionFromTop(this.activity.selectedIndex,0, this.activity.listView.getAnimationDuration());
            }
        } else {
            this.activity.categories.get(groupPosition).isSelected = 1;
            this.activity.listView.expandGroupWithAnimation(groupPosition);
            // Example: with group 2 open, tapping group 5 expands 5, clears the flag on 2 and
            // collapses 2. A selectedIndex of -1 means no group has been tapped yet.
            if (this.activity.selectedIndex > -1 && this.activity.selectedIndex != groupPosition) {
                this.activity.categories.get(this.activity.selectedIndex).isSelected = 0;
                this.activity.listView.collapseGroupWithAnimation(this.activity.selectedIndex);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.activity.listView.smoothScrollToPositionFromTop(groupPosition, 0,
                        this.activity.listView.getAnimationDuration());
            }
        }
        // Set in both branches, so after a collapse selectedIndex still points at the collapsed
        // group.
        this.activity.selectedIndex = groupPosition;
        // Returning true stops the list's built-in toggle, so only the animated calls above change
        // the group state.
        return true;
    }
}

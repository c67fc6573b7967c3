/*
 * Handles taps on category group headers in CategoryListActivity's expandable list, so that
 * opening a group closes the one opened before it. Each tap flips the tapped group with animation
 * and mirrors the state into that category's isSelected flag (1 open, 0 closed). It then scrolls
 * the list over the animation duration.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.os.Build;
import android.view.View;
import android.widget.ExpandableListView;


class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CategoryListActivity activity;
    
    CategoryGroupClickListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (activity.expandableListView.isGroupExpanded(groupPosition)) {
            // 收起
            activity.categories.get(groupPosition).isSelected = 0;
            activity.expandableListView.collapseGroupWithAnimation(groupPosition);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On collapse the list scrolls to selectedIndex, the group tapped before this one,
                // which is the collapsed group itself when it was the last one opened.
                activity.expandableListView.smoothScrollToPositionFromTop(activity.selectedIndex, 0, activity.expandableListView.getAnimationDuration());
            }
        } else {
            // 展开
            activity.categories.get(groupPosition).isSelected = 1;
            activity.expandableListView.expandGroupWithAnimation(groupPosition);
            // Example: group 2 is open and selectedIndex is 2, then group 5 is tapped. Group 5 is
            // marked and expanded, group 2 is unmarked and collapsed, the list scrolls to 5, and
            // selectedIndex becomes 5.
            if (activity.selectedIndex > -1 && activity.selectedIndex != groupPosition) { // 展开一个，收起上一个
                activity.categories.get(activity.selectedIndex).isSelected = 0;
                activity.expandableListView.collapseGroupWithAnimation(activity.selectedIndex);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activity.expandableListView.smoothScrollToPositionFromTop(groupPosition, 0, activity.expandableListView.getAnimationDuration());
            }
        }
        activity.selectedIndex = groupPosition;
        // Returning true consumes the tap, so the list's own expand/collapse handling does not
        // also run on top of the animated calls above.
        return true;
    }
}

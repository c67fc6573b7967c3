/*
 * Intercepts taps on group headers of the activity's expandable list.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.ExpandableListView;

 class CircleActivityGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CircleExpandableListViewBaseActivity activity;

    CircleActivityGroupClickListener(CircleExpandableListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true tells ExpandableListView the click was handled, so tapping a header never
        // expands or collapses its group.
        return true;
    }
}

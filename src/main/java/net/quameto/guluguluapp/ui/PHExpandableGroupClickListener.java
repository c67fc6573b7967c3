/*
 * Consumes every group click on a PHExpandableListView's list by returning true. As a result, the
 * ExpandableListView never runs its default expand or collapse when a group is tapped.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;
import android.widget.ExpandableListView;

class PHExpandableGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final PHExpandableListView expandableListView;

    PHExpandableGroupClickListener(PHExpandableListView expandableListView) {
        this.expandableListView = expandableListView;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}

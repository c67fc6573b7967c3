/*
 * Intercepts taps on group headers of the fragment's expandable list.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.ExpandableListView;

class CircleFragmentGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final CircleExpandableListViewBaseFragment fragment;

    CircleFragmentGroupClickListener(CircleExpandableListViewBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so a header tap never expands or collapses
        // its group.
        return true;
    }
}

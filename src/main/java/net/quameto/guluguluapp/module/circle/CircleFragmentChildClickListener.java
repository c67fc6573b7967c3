/*
 * Forwards a tap on a child row of the fragment's expandable list to onScrollRange with the
 * section and position unchanged.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.ExpandableListView;

class CircleFragmentChildClickListener implements ExpandableListView.OnChildClickListener {

    final CircleExpandableListViewBaseFragment fragment;

    CircleFragmentChildClickListener(CircleExpandableListViewBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int section, int position, long id) {

        fragment.onScrollRange(section, position);
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }
}

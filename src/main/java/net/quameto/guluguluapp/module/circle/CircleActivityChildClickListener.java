/*
 * Forwards a tap on a child row of the activity's expandable list to onScrollRange, passing the
 * group and child positions unchanged.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.ExpandableListView;

 class CircleActivityChildClickListener implements ExpandableListView.OnChildClickListener {
    final CircleExpandableListViewBaseActivity activity;

    CircleActivityChildClickListener(CircleExpandableListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int header, int childPosition, long id) {

        activity.onScrollRange(header, childPosition);
        // Returning false reports the click as not consumed, so the list still runs its own
        // child-click handling after this call.
        return false;
    }
}

/*
 * Passes a tapped child row's group and child positions to the primary fragment's data source as a
 * range change.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.ExpandableListView;

class OrganizationChildClickListener
    implements android.widget.ExpandableListView.OnChildClickListener
{

    OrganizationChildClickListener(ChooseOrganizationBaseActivity chooseActivity)
    {
        activity = chooseActivity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
    {
        activity.primaryFragment.getDataSource().onRangeChanged(groupPosition, childPosition);
        // Returning false reports the click as not handled, so the list's default child-click
        // handling still runs.
        return false;
    }

    final ChooseOrganizationBaseActivity activity;
}

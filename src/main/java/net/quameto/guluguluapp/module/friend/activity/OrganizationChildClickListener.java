package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.ExpandableListView;

class OrganizationChildClickListener
    implements android.widget.ExpandableListView.OnChildClickListener
{

    OrganizationChildClickListener(ChooseOrganizationBaseActivity chooseorganizationbaseactivity)
    {
        activity = chooseorganizationbaseactivity;
    }

    /**
     * Reports the tapped group and child positions to the primary fragment's chooser.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l)
    {
        activity.primaryFragment.getDataSource().onRangeChanged(i, j);
        // Returning false leaves the click unconsumed, so the list still runs its default
        // handling.
        return false;
    }

    final ChooseOrganizationBaseActivity activity;
}

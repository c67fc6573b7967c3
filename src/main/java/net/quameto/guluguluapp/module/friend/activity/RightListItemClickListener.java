/*
 * Removes the tapped entry from the secondary fragment's data source when a row of the right list
 * is tapped.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

class RightListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    RightListItemClickListener(ChooseOrganizationBaseActivity chooseActivity)
    {
        activity = chooseActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Two rows precede the items here, so position 2 removes index 0.
        activity.secondaryFragment.getDataSource().onItemRemoved(position - 2);
    }

    final ChooseOrganizationBaseActivity activity;
}

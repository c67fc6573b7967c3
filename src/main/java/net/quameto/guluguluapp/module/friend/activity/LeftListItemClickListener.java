/*
 * Removes the tapped entry from the primary fragment's data source when a row of the left list is
 * tapped.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

class LeftListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    LeftListItemClickListener(ChooseOrganizationBaseActivity chooseActivity)
    {
        activity = chooseActivity;
    }

    /**
     * Given the single header row, position 1 becomes index 0.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // the list has one header row
        activity.primaryFragment.getDataSource().onItemRemoved(position - 1);
    }

    final ChooseOrganizationBaseActivity activity;
}

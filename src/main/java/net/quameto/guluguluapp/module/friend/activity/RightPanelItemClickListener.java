/*
 * Removes the tapped entry from the secondary fragment's data source through its dataSource field.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

class RightPanelItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    RightPanelItemClickListener(ChooseOrganizationBaseActivity chooseActivity)
    {
        activity = chooseActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // One row precedes the items, so position 1 removes index 0, unlike the two-row offset in
        // RightListItemClickListener.
        activity.secondaryFragment.dataSource.onItemRemoved(position - 1);
    }

    final ChooseOrganizationBaseActivity activity;
}

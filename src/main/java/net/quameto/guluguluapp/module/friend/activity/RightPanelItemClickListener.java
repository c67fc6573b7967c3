package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

class RightPanelItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    RightPanelItemClickListener(ChooseOrganizationBaseActivity chooseorganizationbaseactivity)
    {
        activity = chooseorganizationbaseactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Subtracting one skips the header row; the field is read directly, not through the
        // getter.
        activity.secondaryFragment.dataSource.onItemRemoved(i - 1);
    }

    final ChooseOrganizationBaseActivity activity;
}

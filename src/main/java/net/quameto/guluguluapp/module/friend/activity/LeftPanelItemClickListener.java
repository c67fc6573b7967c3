package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

class LeftPanelItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    LeftPanelItemClickListener(ChooseOrganizationBaseActivity chooseorganizationbaseactivity)
    {
        activity = chooseorganizationbaseactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Subtracting one skips the header row; the field is read directly, not through the
        // getter.
        activity.primaryFragment.dataSource.onItemRemoved(i - 1);
    }

    final ChooseOrganizationBaseActivity activity;
}

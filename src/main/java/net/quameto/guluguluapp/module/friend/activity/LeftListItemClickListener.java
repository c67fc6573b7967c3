package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

class LeftListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    LeftListItemClickListener(ChooseOrganizationBaseActivity chooseorganizationbaseactivity)
    {
        activity = chooseorganizationbaseactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // the list has one header row
        activity.primaryFragment.getDataSource().onItemRemoved(i - 1);
    }

    final ChooseOrganizationBaseActivity activity;
}

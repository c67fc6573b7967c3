package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.been.SysBackgroundItem;

/**
 * Passes the tapped background and its position to the activity.
 */
class BackgroundItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    BackgroundItemClickListener(ChooseNetBackgroundsActivity choosenetbackgroundsactivity)
    {
        activity = choosenetbackgroundsactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The position is used directly as the adapter index, so this list must have no header
        // rows.
        SysBackgroundItem sysbackgrounditem = (SysBackgroundItem)activity.adapter.getItem(i);
        activity.onBackgroundChosen(sysbackgrounditem, i);
    }

    final ChooseNetBackgroundsActivity activity;
}

/*
 * Turns a tap in the background list into a choice by fetching the tapped SysBackgroundItem from
 * the activity's adapter and handing it, with its position, back to the activity.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.been.SysBackgroundItem;

class BackgroundItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    BackgroundItemClickListener(ChooseNetBackgroundsActivity backgroundsActivity)
    {
        activity = backgroundsActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The position is used unshifted, so no header row precedes the items.
        SysBackgroundItem background = (SysBackgroundItem)activity.adapter.getItem(position);
        activity.onBackgroundChosen(background, position);
    }

    final ChooseNetBackgroundsActivity activity;
}

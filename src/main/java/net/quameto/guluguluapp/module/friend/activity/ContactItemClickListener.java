/*
 * Sends the key of a tapped item as text to the choosers behind the activity's primary and
 * secondary fragments, so both lists react to the same key.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.callback.ContactChooserListener;

class ContactItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ContactItemClickListener(ChooseOrganizationBaseActivity chooseActivity)
    {
        activity = chooseActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        String key = activity.getItemKey(parent, position);
        // A null key ends the click without telling any chooser.
        if(key != null)
        {
            if(activity.primaryFragment != null)
            {
                ContactChooserListener primaryChooser = activity.primaryFragment.getDataSource();
                // Returning here also skips the secondary fragment, so a present primary fragment
                // with no data source stops both updates.
                if(primaryChooser == null)
                    return;
                primaryChooser.onTextChanged(key);
            }
            if(activity.secondaryFragment != null)
            {
                ContactChooserListener secondaryChooser = activity.secondaryFragment.getDataSource();
                if(secondaryChooser != null)
                    secondaryChooser.onTextChanged(key);
            }
        }
    }

    final ChooseOrganizationBaseActivity activity;
}

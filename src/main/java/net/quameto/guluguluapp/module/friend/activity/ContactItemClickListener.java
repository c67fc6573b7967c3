package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.callback.ContactChooserListener;

/**
 * Passes the key of the tapped item to both fragments' choosers as a text change.
 */
class ContactItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ContactItemClickListener(ChooseOrganizationBaseActivity chooseorganizationbaseactivity)
    {
        activity = chooseorganizationbaseactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        String s = activity.getItemKey(adapterview, i);
        // A null key does nothing.
        if(s != null)
        {
            if(activity.primaryFragment != null)
            {
                ContactChooserListener contactchooserlistener1 = activity.primaryFragment.getDataSource();
                // A missing primary chooser ends the whole handler, so the secondary fragment is
                // then not updated either.
                if(contactchooserlistener1 == null)
                    return;
                contactchooserlistener1.onTextChanged(s);
            }
            // The secondary fragment is updated only if the primary one had a chooser or is
            // absent.
            if(activity.secondaryFragment != null)
            {
                ContactChooserListener contactchooserlistener = activity.secondaryFragment.getDataSource();
                if(contactchooserlistener != null)
                    contactchooserlistener.onTextChanged(s);
            }
        }
    }

    final ChooseOrganizationBaseActivity activity;
}

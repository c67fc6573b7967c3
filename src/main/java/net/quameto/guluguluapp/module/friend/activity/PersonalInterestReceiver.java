/*
 * Refreshes the interest list when the interest-changed broadcast arrives. It reads the new items
 * from the intent, puts them into the adapter, updates the empty view and sets the changed flag.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.util.BroadcastActions;

class PersonalInterestReceiver extends BroadcastReceiver {

    final PersonalInterestActivity activity;

    PersonalInterestReceiver(PersonalInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The same string serves as both the broadcast action and the key of the parcelable list
        // extra.
        String key = BroadcastActions.getInterentChangedActionKey();
        if (key.equals(action)) {
            ArrayList<InterestItem> interestItems = intent.getParcelableArrayListExtra(key);
            activity.changed = true;
            activity.adapter.setItems(interestItems);
            activity.updateEmptyView(interestItems);
        }
    }
}

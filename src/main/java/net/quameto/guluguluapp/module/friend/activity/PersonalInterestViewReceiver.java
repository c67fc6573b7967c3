/*
 * Receiver for the interest-changed broadcast on PersonalInterestActivity1. Any other action is
 * ignored. On a match it reads the item list stored under the action key itself, used as the extra
 * name, rebuilds the interest view from that list, and sets the activity's changed flag.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.util.BroadcastActions;

class PersonalInterestViewReceiver extends BroadcastReceiver {

    final PersonalInterestActivity1 activity;

    PersonalInterestViewReceiver(PersonalInterestActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String actionKey = BroadcastActions.getInterentChangedActionKey();
        // The key is on the left, so a null action simply fails the match.
        if (actionKey.equals(action)) {
            // The received list replaces the stored one before the views are rebuilt from it.
            activity.interestItems = intent.getParcelableArrayListExtra(actionKey);
            // Views are rebuilt with false as the second argument.
            activity.interestView.setDatas(activity.buildInterestViews(activity.interestItems, false));
            activity.changed = true;
        }
    }
}

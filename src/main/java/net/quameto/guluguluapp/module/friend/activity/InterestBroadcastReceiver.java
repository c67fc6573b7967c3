/*
 * Replaces the activity's interest list with the parcelable list carried in an interest-changed
 * broadcast. The action key is also used as the extra's key, and broadcasts with any other action
 * are ignored.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.util.BroadcastActions;

class InterestBroadcastReceiver extends BroadcastReceiver {

	final FirstClassInterestActivity activity;
	
	InterestBroadcastReceiver(FirstClassInterestActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String interentAction = BroadcastActions.getInterentChangedActionKey();
		if(interentAction.equals(action)) {
			activity.interestItems = intent.getParcelableArrayListExtra(interentAction);
		}
	}
}

/*
 * Receiver that reloads the people list from the first page when the contact-change broadcast
 * arrives, but only while the activity shows fans or followers.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.YoYoEnum.ContactType;

class OnlinePeopleReceiver extends BroadcastReceiver {

	final OnlinePeopleActivity activity;
	
	OnlinePeopleReceiver(OnlinePeopleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BroadcastActions.getContactChangeActionOrKey().equals(action)) {
			if (activity.contactType == ContactType.Fans
					|| activity.contactType == ContactType.Followers) {// 粉丝或者关注列表才进行刷新
				activity.pageNo = 1;
				// Both the page number and the time cursor are reset, so the load does not
				// continue from the old position.
				activity.lastBigintTime = 0;
				activity.loadAccordingToMode();
			}
		}
	}
}

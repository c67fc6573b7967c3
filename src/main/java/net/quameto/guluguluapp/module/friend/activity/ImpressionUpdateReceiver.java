/*
 * Receiver for PersonalImpressionActivity that acts only on the impression-changed action. It asks
 * the activity to reload impressions. When the intent also carries an ImpressionFriendItem under
 * that same action string as its key, the item replaces the activity's friendItem.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import net.quameto.guluguluapp.module.friend.been.ImpressionFriendItem;
import net.quameto.guluguluapp.util.BroadcastActions;

class ImpressionUpdateReceiver extends BroadcastReceiver {

	final PersonalImpressionActivity activity;

	ImpressionUpdateReceiver(PersonalImpressionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BroadcastActions.getImpressionHadChangedAction().equals(action)) {
			activity.requestImpressions();
			Serializable serializable = intent.getSerializableExtra(BroadcastActions.getImpressionHadChangedAction());
			// Without that extra, the previous friendItem is kept.
			if (serializable != null) {
				activity.friendItem = (ImpressionFriendItem) serializable;
			}
		}
	}

}

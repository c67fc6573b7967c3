/*
 * Broadcast receiver tied to an AddFriendByTraversingActivity that handles two actions. A
 * traversing-data broadcast passes its serialized TraversingUserInfo to the activity's traversing
 * view. A new-friend broadcast looks the id up in the friend adapter and marks that user as a
 * friend.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.module.friend.been.TraversingUserInfo;
import net.quameto.guluguluapp.util.BroadcastActions;

class AddFriendTraversingReceiver extends BroadcastReceiver {
	final AddFriendByTraversingActivity activity;

	AddFriendTraversingReceiver(AddFriendByTraversingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BroadcastActions.addFriendByTraversingDataAction.equals(action)) {
			TraversingUserInfo userInfo = (TraversingUserInfo) intent
					.getSerializableExtra(BroadcastActions.addFriendByTraversingDataAction);
			this.activity.traversingView.addUserInfo(userInfo);
		} else if (BroadcastActions.newFriendAction.equals(action)) {
			String strId = intent.getStringExtra(BroadcastActions.idKey);
			TraversingUserInfo userInfo = this.activity.friendAdapter.findUserInfo(strId);
			// An id the adapter does not hold is ignored, so the list is not redrawn for users it
			// does not show.
			if (userInfo != null) {
				userInfo.setFriend(true);
				this.activity.friendAdapter.notifyDataSetChanged();
			}
		}
	}
}

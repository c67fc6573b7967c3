/*
 * Starts an add-friend request for the user whose add button was tapped on the traversing view,
 * using that user's username.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

import net.quameto.guluguluapp.module.friend.been.TraversingUserInfo;
import net.quameto.guluguluapp.ui.traversing.OnAddClickListener;

class TraversingUserClickListener implements OnAddClickListener {

	final AddFriendByTraversingActivity activity;

	TraversingUserClickListener(AddFriendByTraversingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddClick(View v, TraversingUserInfo userInfo) {
		// A tap without user info sends nothing.
		if (userInfo != null) {
			activity.addFriend(userInfo.getUsername());
		}
	}
}

/*
 * Refreshes the traversing friend list each time the user info popup closes, so rows reflect
 * changes made while it was open.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.widget.PopupWindow;

class TraversingDismissListener implements PopupWindow.OnDismissListener {

	final AddFriendByTraversingActivity activity;

	TraversingDismissListener(AddFriendByTraversingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.friendAdapter.notifyDataSetChanged();
	}
}

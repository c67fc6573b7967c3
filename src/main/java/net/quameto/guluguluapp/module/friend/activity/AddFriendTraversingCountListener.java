/*
 * Shows the traversing add-friend screen's right titlebar button or hides it each time the
 * adapter's index changes.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.module.friend.adapter.IndexListener;

class AddFriendTraversingCountListener implements IndexListener {

	final AddFriendByTraversingActivity activity;

	AddFriendTraversingCountListener(AddFriendByTraversingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexChanged(int index) {
		// Index 2 with the group hidden shows the button; index 0 or 1, or a visible group, hides
		// it.
		activity.setRightButtonVisible(index > 1 && !activity.traversingView.isGroupVisible());
	}
}

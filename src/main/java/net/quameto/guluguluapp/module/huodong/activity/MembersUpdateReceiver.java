/*
 * For any intent handed to it, reloads the members list for the current type, passing null as the
 * cursor in place of cursorTime.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;

import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;

class MembersUpdateReceiver extends UpdateReceiver {

	final MembersActivity activity;

	MembersUpdateReceiver(MembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleIntent(Intent intent) {
		activity.loadPage(activity.type, null);
	}

};

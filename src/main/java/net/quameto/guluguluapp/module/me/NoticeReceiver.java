/*
 * Maps three broadcast actions onto MeMainFragment calls and ignores any other action. The
 * constant is compared against the action, so a null action matches nothing.
 */
package net.quameto.guluguluapp.module.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.util.BroadcastActions;

/**
 * New notices reload the list, "all read" clears the red dots, a member grade change refreshes
 * the header.
 */
class NoticeReceiver extends BroadcastReceiver {
	final MeMainFragment fragment;

	NoticeReceiver(MeMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BroadcastActions.getHasMeMessageAction().equals(action)) {
			fragment.reloadList();
		} else if (BroadcastActions.getAllMessageMarkToRead().equals(action)) {
			fragment.resetAdapter();
		} else if (BroadcastActions.memberGradeChange.equals(action)) {
			fragment.refreshUserInfo();
		}
	}
}

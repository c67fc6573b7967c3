/*
 * Background thread that looks up the current user in the local database. When the user is found,
 * it posts UpdateUserViewRunnable to the UI thread to show the name and avatar. When none is
 * found, those views are left unchanged.
 */
package net.quameto.guluguluapp.module.oauth;

import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class LoadUserThread extends Thread {

	final AuthActivity activity;

	LoadUserThread(AuthActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		UserItem user = UserDbUtils.queryUser(XmppUtils.getCurrentUserName());

		if (user != null) {
			activity.runOnUiThread(new UpdateUserViewRunnable(this, user));
		}
	}

}

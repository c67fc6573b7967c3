/*
 * start stores the database copy, and run, if the activity is still alive, passes that copy to the
 * handler and then sends the server request with the same handler.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.app.Activity;

import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;

/**
 * Runs on the UI thread after the local lookup: hands the cached user (if any) to the handler,
 * then asks the server for the current profile with the same handler.
 */
class GetPersonalInfoRunnable implements Runnable {

	final Activity context;
	final String userId;
	final ResponeHandler<UserItem> handler;
	UserItem cachedItem;

	GetPersonalInfoRunnable(Activity context, String userId, ResponeHandler<UserItem> handler) {
		this.context = context;
		this.userId = userId;
		this.handler = handler;
	}

	/**
	 * Keeps the user read from the database; null when nothing is stored.
	 */
	void start(UserItem item) {
		this.cachedItem = item;
	}

	@Override
	public void run() {
		// A finishing activity gets neither the cached user nor the server request.
		if (context.isFinishing()) {
			return;
		}
		if (cachedItem != null) {
			// The handler can get two results for one user: the cached copy here, and later
			// whatever requestPersonalInfo reports.
			cachedItem.setCode(1);
			handler.onSuccess(cachedItem, null);
		}
		ContactActionUtil.requestPersonalInfo(userId, handler);
	}
}

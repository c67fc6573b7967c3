/*
 * Background thread that runs the post-blacklist database cleanup for the handler's current user,
 * ignoring any Exception, and then sends the temporary-chat refresh broadcast.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;

class BlacklistSuccessThread extends Thread {

	final OnlineUserListResponseHandler handler;
	
	BlacklistSuccessThread(OnlineUserListResponseHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			ContactActionUtil.doAfterBalckSuccess(handler.activity.currentUser.getUsername());
		} catch (Exception e) {

		}
		// This call sits outside the try, so the refresh goes out even when the cleanup throws.
		ChatActivityEnterclose.sendRefreshTempChatBroadcast();
	}
}

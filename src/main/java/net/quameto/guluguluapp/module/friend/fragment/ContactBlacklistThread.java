/*
 * Runs the after-blacklist cleanup for the fragment's currentUser off the calling thread, then
 * broadcasts a temp-chat refresh. currentUser is read when the thread runs, not when the thread is
 * created.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;

class ContactBlacklistThread extends Thread {
	final ContactActionResponseHandler handler;

	@Override
	public void run() {
		ContactActionUtil.doAfterBalckSuccess(handler.fragment.currentUser.getUsername());
		ChatActivityEnterclose.sendRefreshTempChatBroadcast();
	}

	ContactBlacklistThread(ContactActionResponseHandler handlerArg) {
		super();
		this.handler = handlerArg;
	}
}

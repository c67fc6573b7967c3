/*
 * Background thread started after a gender change: it updates chat data by gender and then sends
 * the temporary-chat refresh broadcast.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;

class UpdateSexThread extends Thread {
	final ModifyPersonalInfoResponseHandler handler;

	UpdateSexThread(ModifyPersonalInfoResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		ChatUtils.updateYoYoDataBySex();
		ChatActivityEnterclose.sendRefreshTempChatBroadcast();
	}
}

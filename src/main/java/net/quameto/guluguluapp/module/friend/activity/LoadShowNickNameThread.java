/*
 * Reads the room's show-nickname setting from the chat settings database off the UI thread, then
 * posts it to ShowNickNameRunnable so the adapter is changed on the UI thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.ChatSettingsDb;

class LoadShowNickNameThread extends Thread {

	final GroupChatActivity activity;
	
	LoadShowNickNameThread(GroupChatActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		boolean showNickName = ChatSettingsDb
				.queryShowNickName(activity.roomId);
		activity.runOnUiThread(new ShowNickNameRunnable(this, showNickName));
	}
	

}

/*
 * Looks up the current room's ban or limit state in the local database off the UI thread and, when
 * a room row comes back, posts BanStatusRunnable to update the popup.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;

class LoadBanStatusThread extends Thread {

	final GroupChatActivity activity;
	
	LoadBanStatusThread(GroupChatActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		if (activity.recentChat != null) {
			ChatRoomItem chatRoom = ChatRoomDbUtils.isLimitedOrBaned(activity.recentChat
					.getRoomId());
			// A null result posts nothing, so the popup keeps its current state.
			if (chatRoom != null) {
				BanStatusRunnable runnable = new BanStatusRunnable(this, chatRoom);
				activity.runOnUiThread(runnable);
			}
		}
		
	}
	

}

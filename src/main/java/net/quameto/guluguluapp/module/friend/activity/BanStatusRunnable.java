/*
 * Runs on the UI thread with a room read by LoadBanStatusThread and switches the group chat popup
 * into or out of its cannot-chat state.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;

class BanStatusRunnable implements Runnable {
	final LoadBanStatusThread outer;
	final ChatRoomItem chatRoom;
	
	BanStatusRunnable(LoadBanStatusThread outer,ChatRoomItem chatRoom) {
		this.outer=outer;
		this.chatRoom=chatRoom;
	}

	@Override
	public void run() {
		boolean canNotChat = false;
		if (chatRoom.isBan()
				|| chatRoom.isLimited()) {
			canNotChat = true;
		}
		if (canNotChat) {
			// A room that is both banned and limited shows the limited message, because isLimited
			// is checked first.
			String text = chatRoom.isLimited()?outer.activity.getString(R.string.room_isLimited):outer.activity.getString(R.string.banning);
			outer.activity.popupView.setMessage(text);
		}
		outer.activity.popupView.setCanNotChat(canNotChat);
	}

}

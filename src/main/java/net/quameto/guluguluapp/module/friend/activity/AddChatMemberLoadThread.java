package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.module.friend.utils.ChatRoomUtil;

class AddChatMemberLoadThread extends Thread{
	final AddChatMemberActivity activity;
	AddChatMemberLoadThread(AddChatMemberActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// Runs off the UI thread. maxSelected is written here and then read on the UI thread by
		// the posted runnable.
		activity.maxSelected = ChatRoomUtil.getMaxRoomMemberNumbers(activity.roomId);
		activity.runOnUiThread(new PersonalImpressionRefreshRunnable(this));
	}
}

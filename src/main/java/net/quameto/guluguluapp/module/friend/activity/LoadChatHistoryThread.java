/*
 * Off the UI thread, queries one page of stored chat messages that match the activity's keywords,
 * target and user. It uses lastTime as the paging position and historyPageSize as the page size,
 * then posts the list to UpdateChatHistoryRunnable on the UI thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;

class LoadChatHistoryThread extends Thread {

	final FindChatHistoryActivity activity;
	
	LoadChatHistoryThread(FindChatHistoryActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		List<ChatMessage> messages = ChatMessageDbHelper.searchMessageByUserAndKey(activity.targetId,activity.userName,activity.lastTime,activity.historyPageSize,activity.keywords);
		if(activity != null) {
			activity.runOnUiThread(new UpdateChatHistoryRunnable(this, messages));
		}
	}
		
	
}

/*
 * Worker thread for the group chat history search screen. It reads room id, user name, lastTime,
 * pageSize and keywords from the activity, queries ChatMessageDbHelper for one page of matching
 * messages, and hands the list to a SearchResultUpdater running on the UI thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;

/**
 * Searches this user's messages in a room off the UI thread, starting after lastTime.
 */
class GroupHistorySearchThread extends Thread
{
	final SearchChatHistoryGroupActivity activity;

	GroupHistorySearchThread(SearchChatHistoryGroupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		List<ChatMessage> messages = ChatMessageDbHelper.searchMessageByUserAndKey(this.activity.chatMessage.getRoomId(), this.activity.chatMessage.getUserName(),this.activity.lastTime, this.activity.pageSize, this.activity.keywords);
		// Results are applied on the UI thread, because the list and adapter are UI objects.
		this.activity.runOnUiThread(new SearchResultUpdater(this,messages));
	}
}

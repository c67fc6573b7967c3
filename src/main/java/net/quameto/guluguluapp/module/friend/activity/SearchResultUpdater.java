/*
 * Runnable that applies one page of group-history search results to the activity behind a
 * GroupHistorySearchThread. It highlights the keywords and moves lastTime to the time of the last
 * message held.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;

class SearchResultUpdater implements Runnable
{
	final GroupHistorySearchThread searchThread;
	final List<ChatMessage> messages;

	SearchResultUpdater(GroupHistorySearchThread searchThread, List<ChatMessage> messages)
	{
		this.searchThread = searchThread;
		this.messages = messages;
	}

	@Override
	public void run()
	{
		// A lastTime of 0 marks a new search, so old results are dropped; an empty page leaves
		// lastTime unchanged.
		if (this.searchThread.activity.lastTime == 0L)
			this.searchThread.activity.messages.clear();
		if ((this.messages != null) && (this.messages.size() != 0))
		{
			this.searchThread.activity.messages.addAll(this.messages);
			this.searchThread.activity.adapter.setHighlights(searchThread.activity.keywords);
			this.searchThread.activity.adapter.setMessages(this.searchThread.activity.messages);
			ChatMessage lastMessage = this.searchThread.activity.messages.get(-1 + this.searchThread.activity.messages.size());
			this.searchThread.activity.lastTime = lastMessage.getTime();
		}
		this.searchThread.activity.refreshListView.onRefreshComplete();
	}
}

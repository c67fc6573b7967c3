/*
 * Merges one page of search results from LoadChatHistoryThread into the chat history screen on the
 * UI thread. It builds the list and adapter on first use, appends the page, and moves lastTime to
 * the time of the last message. It then ends the refresh and shows the empty view when no messages
 * are held.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.friend.adapter.ChatMessageAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.util.ScreenUtils;

class UpdateChatHistoryRunnable implements Runnable {

	final LoadChatHistoryThread outer;
	final List messages;
	
	UpdateChatHistoryRunnable(LoadChatHistoryThread outer,List messages){
		this.outer=outer;
		this.messages=messages;
	}
	
	@Override
	public void run() {
		LoadingDialog.hideLoading();
		
		if(outer.activity.listAdapter==null) {
			outer.activity.messages = new ArrayList<ChatMessage>();
			outer.activity.listAdapter = new ChatMessageAdapter(outer.activity, false);
			outer.activity.searchBar.setAdapter(outer.activity.listAdapter);
		}
		
		// a zero timestamp means the first page is being loaded
		if(outer.activity.lastTime == 0 && outer.activity.messages!=null) {
			outer.activity.messages.clear();
		}
		outer.activity.messages.addAll(messages);
		outer.activity.listAdapter.setHighlights(outer.activity.keywords);
		if(outer.activity.messages.size() > 0) {
			// For example, a page whose last message has time 1500 sets lastTime to 1500, so the
			// next query continues from there and its page is appended rather than clearing the
			// list.
			outer.activity.lastTime = outer.activity.messages.get(outer.activity.messages.size() - 1).getTime();
		}
		outer.activity.listAdapter.setMessages(outer.activity.messages);
		outer.activity.searchBar.refreshListView.onRefreshComplete();
		outer.activity.searchBar.updateFooterView(ScreenUtils.dpToPx(20.0F));
		if(outer.activity.messages.size() == 0) {
			outer.activity.searchBar.handleEmptyView();
		}
	}
	

}

/*
 * Runnable that cancels its own pending posts on the list view, then smooth-scrolls by
 * getOffsetHeight.
 */
package net.quameto.guluguluapp.ui.chatview;

class ChatListScroller implements Runnable{
	final ChatListView listView;
	
	ChatListScroller(ChatListView listView){
		this.listView = listView;
	}
	
	@Override
	public void run() {
		listView.removeCallbacks(this);
		listView.smoothScrollBy(listView.getOffsetHeight(), 10);
	}
}

/*
 * Saves the chat messages carried by an invite-friend response on a background thread. It writes
 * them to the single-message store and the temporary chat store, then broadcasts a temporary-chat
 * refresh. Finally it posts HideLoadingAndFinishRunnable to the UI thread of the handler's
 * activity.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.InviteFriendReponse;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class ChatMessageSaveThread extends Thread{
	final InviteFriendResponseHandler handler;
	final InviteFriendReponse response;
	ChatMessageSaveThread(InviteFriendResponseHandler handler, InviteFriendReponse response){
		this.handler = handler;
		this.response = response;
	}
	@Override
	public void run() {
		try {
			List<ChatMessage> chatMessages = response.getChatMessages();
			ChatMessageDbHelper.insertSingleMsgs(chatMessages);
			TemporaryChatDb.insertTempMsgs(chatMessages);
			ChatActivityEnterclose.sendRefreshTempChatBroadcast();
		} catch (Throwable ignore) {}
		// The runnable is posted only while the activity still returns a non-null context.
		if(handler.activity.getContext() != null){
			handler.activity.runOnUiThread(new HideLoadingAndFinishRunnable(this));
		}
	}
}

/*
 * Drains the database queue of pending chat messages to the server on a background thread, one
 * batch per round. sendMessage starts a worker only when the static isSending flag is clear.
 * startSendMessage reads every pending message, serialises them with a filtering Gson into the
 * shared request, and takes the response returned by YoYoClient.doRequest. It hands that response
 * to MessageProcessingCenter and then calls itself again until the query comes back empty.
 * loginOut sets the same flag while it clears the current user's pending rows, so that no send
 * round starts meanwhile.
 */
package net.quameto.guluguluapp.module.friend.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.module.friend.been.SendMessageRequset;
import net.quameto.guluguluapp.module.friend.been.SendStateListResponse;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

public class MessageSendingCenter {
	
	/**
	 * Set before a worker starts. Cleared when the queue is found empty, when reading or
	 * serialising throws, or when loginOut's cleanup ends.
	 */
	static boolean isSending;
	
	/**
	 * One request object is reused by every round, and its nickname and message are overwritten
	 * before each post.
	 */
	private static SendMessageRequset requset = new SendMessageRequset();
	
	private static ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
		
		@Override
		public boolean shouldSkipField(FieldAttributes field) {
			// Fields whose name starts with an underscore, or is sender, serialVersionUID or time,
			// are left out of the JSON sent to the server.
			return field.getName() == null || field.getName().startsWith("_") || "sender".equals(field.getName()) || "serialVersionUID".equals(field.getName()) ||  "time".equals(field.getName());  
		}
		
		@Override
		public boolean shouldSkipClass(Class<?> cls) {
			return false;
		}
	};
	
	private static Gson gson = new GsonBuilder().setExclusionStrategies(exclusionStrategy).create();
	
	public static void loginOut(){
		isSending = true;
		// Read on the calling thread, before the worker thread starts.
		final String currentUserName = XmppUtils.getCurrentUserName();
		new Thread(){
			@Override
			public void run() {
				try {
					ChatMessageDbHelper.clearSendingMsgs(currentUserName);
				} catch (Exception e) {
				}
				isSending = false;
			};
		}.start();
	}
	
	public static void sendMessage(){
		// A second call while a loop runs does nothing, because the running loop re-reads the
		// pending table on each round.
		if(!isSending){
			isSending = true;
			new Thread(){
				@Override
				public void run() {
					startSendMessage();
				}
			}.start();
		}
	}
	
	static void startSendMessage(){
		List<MessageContent> messages = null;
		try {
			 messages = ChatMessageDbHelper.selectSendingMsgs();
			 if(messages == null || messages.size() == 0){
				 isSending = false;
				 return;
			 }
			 requset.setNickname(XmppUtils.getCurrentUser().getNickname());
			 String messagesJsson = gson.toJson(messages);
			 requset.setMessage(messagesJsson);
		} catch (Throwable e) {
			isSending = false;
			return;
		}
		SendStateListResponse responenetn = (SendStateListResponse) YoYoClient.doRequest(ApiConfig.sendMessage(), requset, responeHandler);
		MessageProcessingCenter.setMessageSendStates(messages, responenetn);
		// Recurses instead of looping. Each round reloads the pending rows, and the chain ends
		// only at the empty-result or exception returns above.
		startSendMessage();
	}
	
	/**
	 * Both callbacks are empty; the result is taken from the return value of doRequest instead.
	 */
	static ResponeHandler<SendStateListResponse> responeHandler = new ResponeHandler<SendStateListResponse>() {

		@Override
		public void onFailure(SendStateListResponse t, Object r) {
		}

		@Override
		public void onSuccess(SendStateListResponse t, Object r) {
		}
	};
}

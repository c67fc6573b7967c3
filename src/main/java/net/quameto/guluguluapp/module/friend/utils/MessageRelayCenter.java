/*
 * Hands newly stored messages to the open chat screen on the thread whose Looper the handler was
 * built with in init. The chat screen registers its adapter, history, listener and room or user id
 * through setListenerDatas, and clears them with reset. doReceivedMessage accepts a list only when
 * its kind matches the open chat, then posts it to the handler. receivedMessage merges the list
 * with what the adapter shows, marks the shown messages read on a background thread, and builds a
 * NewMessageInfo. The handler passes that NewMessageInfo, or null on error, to the listener.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.module.friend.adapter.ChatConversationAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.FaceRainPlayInfo;
import net.quameto.guluguluapp.module.friend.been.MessageIdAndTime;

/***
 * 消息流转中心，将新收到的消息交给当前聊天界面
 */
public class MessageRelayCenter {
	
	/**
	 * Created in init; doReceivedMessage posts to it, so init must run before messages are
	 * relayed.
	 */
	private static MyHandler handler;
	private static ChatConversationAdapter chatAdapter;
	private static GetChatHistory chatHistory;
	static OnReceiveMessageListener receiveMessageListener;
	private static String userId;
	/**
	 * A non-null roomId means a group chat is open; otherwise userId identifies the one-to-one
	 * chat.
	 */
	static String roomId;
	
	private MessageRelayCenter() {
	}
	
	/**
	 * 延迟显示消息
	 */
	private static boolean isCanShowDelayMessage = true;
	
	/**
	 * When false, messages that arrive out of order are neither shown nor recorded as unread;
	 * reset sets it back to true.
	 */
	public static void setCanShowDelayMessage(boolean isShow) {
		isCanShowDelayMessage = isShow;
	}
	
	/**
	 * 是否可以延迟显示消息
	 */
	public static boolean isCanShowDelayMessage() {
		return isCanShowDelayMessage;
	}
	
	public static void init(){
		handler = new MyHandler();
	}
	
	/**
	 * 设置监听者
	 */
	public static void setListenerDatas(OnReceiveMessageListener listener, ChatConversationAdapter chatAdapterX, GetChatHistory chatHistoryX, String roomIdX, String userIdX){
		receiveMessageListener = listener;
		chatAdapter = chatAdapterX;
		chatHistory = chatHistoryX;
		roomId = roomIdX;
		userId = userIdX;
	}

	/**
	 * 获取消息
	 */
	public static void doReceivedMessage(List<ChatMessage> list, boolean isGrpMsg){
		//可接收处理的
		if ((isGrpMsg && roomId == null)
				|| (!isGrpMsg && roomId != null)
				) {
			// Reached when the message kind does not match the open chat, for example group
			// messages while a one-to-one chat is open.
			return;
		} else if (!isCanJob() || list == null || list.size() == 0) {
			return;
		}
		// The list is processed later on the handler's thread, not on the caller's thread.
		Message message = new Message();
		message.obj = list;
		handler.sendMessage(message);
	}
	
	/***
	 * 是否可运行
	 */
	public static boolean isCanJob(){
		// The chat is ready only when the adapter, the history and a room or user id are all set.
		return chatAdapter != null
				&& (roomId != null || userId != null)
				&& chatHistory != null;
	}
	
	public static void reset(){
		receiveMessageListener = null;
		chatAdapter = null;
		chatHistory = null;
		roomId = null;
		userId = null;
		isCanShowDelayMessage = true;
	}
	
	/**
	 * 判断是否已经有了相同的ID
	 */
	private static boolean isContain(ArrayList<ChatMessage> list, ChatMessage message){
		boolean isContain = false;
		if (list != null && list.size() != 0 && message != null) {
			// Scans from the end, and ids are compared with equals, so a message with a null id
			// never counts as present.
			for (int i = list.size() - 1; i >= 0; i--) {
				ChatMessage m = list.get(i);
				if (m.getMessageId() != null && m.getMessageId().equals(message.getMessageId())) {
					isContain = true;
					break;
				}
			}
		}
		return isContain;
	}
	
	/**
	 * 消息时间不早于列表倒数第20条，或晚于最后一条时，加入列表并返回true；列表为空时也返回true
	 */
	private static boolean isInArraylist(ArrayList<ChatMessage> list, ChatMessage message){
		boolean isNear = false;
		if (list == null || list.size() == 0 || message == null) {
			isNear = true;
		} else {
			int size = list.size();
			// With 50 shown messages, the message is compared against index 30 and index 49; with
			// 20 or fewer, against index 0 and the last one.
			ChatMessage l = list.get(size > 20 ? (size - 20) : 0);
			ChatMessage l2 = list.get(size - 1);
			if (message.getTime() >= l.getTime() || message.getTime() > l2.getTime()) {
				isNear = true;
				// The accepted message is appended to the working copy, so later messages in the
				// same batch are compared against it too.
				list.add(message);
			}
		}
		return isNear;
	}
	
	/**
	 * 整合收到的消息，生成当前聊天界面的新消息信息
	 */
	static NewMessageInfo receivedMessage(List<ChatMessage> list){
		NewMessageInfo newMessageInfo = null;
		ArrayList<ChatMessage> temps = new ArrayList<ChatMessage>();
		// Works on a copy, so isInArraylist can append to it without changing the adapter's list.
		temps.addAll(chatAdapter.getMessages());
		ArrayList<ChatMessage> addMessages = null;
		ArrayList<ChatMessage> readMessages = null;
		boolean isNeedReload = false;
		boolean isNeedSort = false;
		boolean hasImageMessage = false;
		FaceRainPlayInfo faceRainPlayInfo = null;
		for (int i = 0; i < list.size(); i++) {
			// Returns null if the adapter was cleared, which the handler passes to the listener.
			if (chatAdapter == null) {
				return null;
			}
			ChatMessage m = list.get(i);
			if ((m.isGroupChat() && roomId != null && roomId.equals(m.getRoomId()))
					|| (!m.isGroupChat() && userId != null && userId.equals(m.getUserName()))) {
				//确认无则继续往下查询
				if (!isContain(temps, m)) {
					if (addMessages == null) {
						addMessages = new ArrayList<ChatMessage>();
					}
					//图片或视频消息加入图片信息
					if (m.getContent() != null && (m.getContent().getImg() != null || m.getContent().getVideo() != null)) {
						chatHistory.addImageInfo(ChatMessageUtil.getImageInfo(m));
						hasImageMessage = true;
					}
					//不为空表示数据库中已有序号更大的消息
					String largerNoMsgId = m.largerNoMsgId;
					// Messages are added only when getHadMsgCount is 0; otherwise only their image
					// info is recorded.
					if (chatHistory.getHadMsgCount() == 0) {
						//有更大序号的消息且不在已显示范围内，记为未读
						if (largerNoMsgId != null && !isInArraylist(temps, m)) {
							if (isCanShowDelayMessage) {
								chatHistory.addUnreadMessageId(new MessageIdAndTime(m.getMessageId(), m.getTime()));
							}
						}
						//其他
						else {
							//第一个 表情雨对象
							if (m.getFaceRainPlayInfo() != null && faceRainPlayInfo == null) {
								faceRainPlayInfo = m.getFaceRainPlayInfo();
							}
							m.setUnread(false);//展示，标已读
							if (readMessages ==null) {
								readMessages = new ArrayList<ChatMessage>();
							}
							readMessages.add(m);
							if (largerNoMsgId != null) {
								isNeedSort = true;
							}
							addMessages.add(m);
						}
					}
				}
			}
		}
		temps.clear();
		if (isCanJob()) {
			//设置已读
			setMessageStateToRead(readMessages);
		}
		if (hasImageMessage) {
			chatAdapter.showImagePreview();
		}
		if (addMessages != null && addMessages.size() != 0) {
			//释放缓存
			chatAdapter.releaseImageHelper();
			//未标记排序时比较时间先后
			if (!isNeedSort && chatAdapter.getMessages().size() != 0) {
				//就算只有一条消息，也需要比较
				ChatMessage tempFirstTime = addMessages.get(0);
				// If the last shown message is later than the first new one, a full sort is
				// forced.
				ChatMessage tempLastTime = chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1);
				if (tempLastTime.getTime() > tempFirstTime.getTime()) {
					isNeedSort = true;
				}
			}
			List<ChatMessage> newChatList = null;
			if (isNeedSort) {
				newChatList = new ArrayList<ChatMessage>();
				newChatList.addAll(chatAdapter.getMessages());
			}
			//最多保留300条
			int startIndex = chatAdapter.getCount() + addMessages.size() - 300;
			// For example, 290 shown plus 15 new gives 5, so the first five are dropped to keep
			// 300 and the screen reloads.
			if (startIndex > 0) {
				isNeedReload = true;//过长，需要重新加载
				if (newChatList == null) {
					newChatList = new ArrayList<ChatMessage>();
				} else {
					newChatList.clear();
				}
				newChatList.addAll(chatAdapter.getMessages());
				newChatList.addAll(addMessages);
				newChatList = newChatList.subList(startIndex, newChatList.size());
			} else {
				if (newChatList != null) {
					newChatList.addAll(addMessages);
				}
				// Without trimming, a reload is needed exactly when the list was re-sorted.
				isNeedReload = isNeedSort;
			}
			//排序
			if (isNeedSort) {
				chatHistory.sortImageInfo();
			}
			// newChatList is built whenever a sort is needed, so only a list that needs no sort can
			// be null here.
			if (isNeedSort || (readMessages == null || readMessages.size() != addMessages.size())) {
				chatHistory.sortByTime(newChatList);
			}
			// Built only when at least one message was added; otherwise the listener receives
			// null.
			newMessageInfo = new NewMessageInfo(newChatList, addMessages, isNeedReload, faceRainPlayInfo);
		}
		return newMessageInfo;
	}
	
	/**
	 * 设置已读
	 */
	private static void setMessageStateToRead(final ArrayList<ChatMessage> setReadMessages){
		if(setReadMessages == null || setReadMessages.size() == 0)
			return;
		// Marks the messages read in the database, off the UI thread. The table is picked now, so
		// leaving the chat before the thread runs cannot switch it.
		final boolean isGroupChat = MessageRelayCenter.roomId != null;
		new Thread() {
			@Override
			public void run() {
				ChatMessageDbHelper.setMessageStateToRead(setReadMessages, isGroupChat);
			}
		}.start();
	}

	/**
	 * 新消息信息
	 */
	public static class NewMessageInfo {
		/**
		 * The full list to show after a sort or trim, and null when the new messages can simply be
		 * appended.
		 */
		public List<ChatMessage> chatMessages;
		public List<ChatMessage> newMessages;
		public FaceRainPlayInfo faceRainPlayInfo = null;
		public boolean isNeedReload;

		public NewMessageInfo(List<ChatMessage> chatMessages,
												 List<ChatMessage> newMessages, boolean isNeedReload, FaceRainPlayInfo faceRainPlayInfo) {
			this.chatMessages = chatMessages;
			this.newMessages = newMessages;
			this.isNeedReload = isNeedReload;
			this.faceRainPlayInfo = faceRainPlayInfo;
		}
	}

	public interface OnReceiveMessageListener {
		void onReceiveMessage(NewMessageInfo newMessageInfo);
	}

	public static class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Errors in receivedMessage are swallowed, so the listener is still called, with null.
			ArrayList<ChatMessage> temps = (ArrayList<ChatMessage>) msg.obj;
			if (temps != null) {
				NewMessageInfo newMessageInfo = null;
				try {
					newMessageInfo = MessageRelayCenter.receivedMessage(temps);
				} catch (Throwable e) {
				}
				if (MessageRelayCenter.receiveMessageListener != null) {
					MessageRelayCenter.receiveMessageListener.onReceiveMessage(newMessageInfo);
				}
			}
		}
	}
}

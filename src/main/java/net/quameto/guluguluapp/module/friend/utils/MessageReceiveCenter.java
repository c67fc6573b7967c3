/*
 * Fetches pending chat messages from the server in the background when push keys arrive, stores
 * them in SQLite, and fans them out to the temporary-conversation list, the open chat screen and
 * system notifications. receiveMsg queues a key under the class lock and starts at most one worker
 * thread, guarded by isReving. The worker drains the queue, requests messages, and parses and
 * inserts them through doAfterRecevieMessage and packetChatMessages. It acknowledges the batch's
 * short key only when no insert failed, then drains again until the queue is empty. The queue and
 * flag are static state shared by all callers and are changed only while holding the class lock.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.SqliteManager;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.common.protocol.entity.Request;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.download.storage.DownloadHelper;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.MessageComparator;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.module.friend.been.NotifyMessage;
import net.quameto.guluguluapp.module.friend.been.ReceiveMessageResponse;
import net.quameto.guluguluapp.module.friend.been.ShortKeyRequset;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.NotificationHelper;
import net.quameto.guluguluapp.util.YoYoEnum;

public class MessageReceiveCenter {
	
	/**
	 * Key used when no push key is given; at most one copy is queued at a time, and it skips the
	 * stored-key duplicate check in requsetMessage.
	 */
	public static String DEFAUL_ID = "emptyId";
	public static List<String> waitRevList;//等待接收消息队列，元素为推送附带的短key
	/**
	 * True while a worker thread is draining the queue; read and written only under the class
	 * lock, so two workers cannot start together.
	 */
	public static boolean isReving = false;
	
	/**
	 * Passed to the retrieve request with empty callbacks, so the response is used only through
	 * the value doRequest returns.
	 */
	static ResponeHandler<ReceiveMessageResponse>  responeHandler = new ResponeHandler<ReceiveMessageResponse>() {
		@Override
		public void onSuccess(ReceiveMessageResponse content, Object tag) {
		}

		@Override
		public void onFailure(ReceiveMessageResponse errContent, Object tag) {
		}
	};
	
	/**
	 * 登出
	 */
	public static synchronized void loginOut(){
		// Holds the class lock, so no worker can take a key while the queue is being dropped; the
		// next receiveMsg creates a new list.
		isReving = true;
		try {
			if (waitRevList != null) {
				waitRevList.clear();
				waitRevList = null;
			}
		} catch (Exception e) {}
		isReving = false;
	}
	
	/**
	 * 接收消息
	 */
	public static void receiveMsg(){
		// Used when there is no push key, so that a fetch is still queued.
		receiveMsg(DEFAUL_ID);
	}
	/**
	 * 接收消息
	 * @param shortKey 防重复，对应每条收到的push附带的key
	 */
	public static synchronized void receiveMsg(String shortKey){
		// Null or empty keys are ignored, so they never start a fetch.
		if(DownloadHelper.isNullOrEmpty(shortKey))
			return;
		//默认ID已在队列中则不重复加入
		if(DEFAUL_ID.equals(shortKey)
				&& (waitRevList != null && waitRevList.contains(DEFAUL_ID)))
			return;
		//未登录，不向服务器请求
		if(DownloadHelper.isNullOrEmpty(XmppUtils.getCurrentUserName()))
			return;
		//先排队
		if (waitRevList == null) {
			waitRevList = new ArrayList<String>();
		}
		// The key is queued before the worker starts, so a running worker picks it up on its next
		// drain even when no new thread is created.
		waitRevList.add(shortKey);
		MessageReceiveCenter.startReceiveMsg();
	}
	
	/**
	 * 开启接收
	 */
	private static void startReceiveMsg(){
		// Runs inside the synchronized receiveMsg, so the check and the set of isReving cannot
		// interleave with the worker's reset.
		if (!isReving) {
			isReving = true;
			new Thread() {
				@Override
				public void run() {
					MessageReceiveCenter.requsetMessage();
				}
			}.start();
		}
	}
	
	/**
	 * 拉取排队中的消息，直到队列为空
	 */
	static void requsetMessage(){
		String shortKey;
		synchronized (MessageReceiveCenter.class) {
			// With nothing queued, the worker clears isReving under the lock, so a key added after
			// this point starts a fresh thread.
			if(!(waitRevList != null && waitRevList.size() != 0)) {
				isReving = false;
				return;
			}
			int size = waitRevList.size();
			// Only the newest key is kept and the rest are cleared, so a burst of pushes such as
			// keys A, B, C leads to one request checked against C.
			shortKey = waitRevList.get(size-1);
			waitRevList.clear();
		}
		//去重
		try {
			// A non-default key already stored in the database means this batch was received
			// before, so the worker skips the request and drains again.
			if(!DEFAUL_ID.equals(shortKey) && ChatMessageDbHelper.isExit(shortKey)){
				//已有
				requsetMessage();
				return;
			}
        } catch (Exception e) {}
		
		try {
			// doRequest runs on the worker thread and its return value is cast straight to the
			// response type.
			ReceiveMessageResponse response = (ReceiveMessageResponse) YoYoClient.doRequest(ApiConfig.retrieveMessage(), new Request(), responeHandler);
			SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
			InsertMessageState state = new InsertMessageState();
			try {
				long startTime = System.currentTimeMillis();
				if (DebugLogcat.DEBUG) {
					DebugLogcat.logDebug("osean", "开始接收消息------");
				}
				doAfterRecevieMessage(response, db, state);
				if (DebugLogcat.DEBUG) {
					DebugLogcat.logDebug("osean", "------接收消息时间：" + (System.currentTimeMillis() - startTime));
				}
			} catch (Exception e) {
				// Any exception while parsing counts as a failed insert, which holds back the
				// server acknowledgement below.
				state.isHadFail = true;
			}
			// The database is closed after each batch; the next round gets it again from
			// SqliteManager.
			SqliteManager.getInstance().close();
			//有插入失败时不通知服务器已接收
			boolean callService = response != null && !DownloadHelper.isNullOrEmpty(response.getShortKey());
			// The received call is made only with a response key and with every insert successful,
			// so a failed batch is not acknowledged.
			if (callService && !state.isHadFail) {
				YoYoClient.doRequest(ApiConfig.messageReceived(), new ShortKeyRequset(response.getShortKey()), null);
			}
			//继续处理队列中剩余的请求
			requsetMessage();
        } catch (Throwable e) {
        	e.printStackTrace();
        	// Any error ends the worker and clears the flag, so the next receiveMsg can start a
        	// new thread.
        	synchronized (MessageReceiveCenter.class) {
        		isReving = false;
        	}
        }
	}
	
	/**
	 * 解析数据
	 */
	private static void doAfterRecevieMessage(ReceiveMessageResponse response, SQLiteDatabase db, InsertMessageState state){
		// Only a response whose opCode and code are both 1 is processed; any other response stores
		// nothing and sends nothing.
		if (response != null && response.opCode == 1 && response.getCode() == 1) {
			List<MessageContent> sucList = response.getSuc();//单聊
			List<MessageContent> mucList = response.getMuc();//群聊
			//消息排序
			sortReceiveMessage(sucList);
			sortReceiveMessage(mucList);
			// tempMaps stays null when both lists are empty, and every later step that uses it
			// checks for null.
			HashMap<String, ChatMessage> tempMaps = null;
			if ((sucList != null && sucList.size() != 0) || (mucList != null && mucList.size() != 0)) {
				tempMaps = new HashMap<String, ChatMessage>();
			}
			//解析消息----记录在临时会话框中的key
			ArrayList<ChatMessage> sucMessages = packetChatMessages(sucList, tempMaps, db, false, state);
			ArrayList<ChatMessage> mucMessages = packetChatMessages(mucList, tempMaps, db, true, state);
			boolean isHasCurrent = false;
			//看当前是否在会话页面
			if (ChatUtils.getCurrentChatId() != null && tempMaps != null && tempMaps.size() != 0) {
				try {
					isHasCurrent = tempMaps.containsKey(ChatUtils.getCurrentChatId());
				} catch (Exception e) {}
			} 
			boolean isHasDelete = TemporaryChatDb.insertTempMsgs(tempMaps);//先插入临时会话，在发送广播到会话组界面
			// 处理通知
			List<NotifyMessage> ntfs = response.getNtf();
			if (ntfs != null && ntfs.size() != 0) {
				for (NotifyMessage notifyMessage : ntfs) {
					MessageProcessingCenter.doWithMustRecNotifyMessage(notifyMessage);
				}
			}
			// A refresh carrying the new messages is preferred; the plain refresh is sent only
			// when nothing was inserted but insertTempMsgs reported true.
			if (tempMaps != null && tempMaps.size() != 0) {
				MessageProcessingCenter.sendBroadCast(BroadcastActions.refreshTempChatByNewMessage, tempMaps);
			} else if (isHasDelete) {
				ChatActivityEnterclose.sendRefreshTempChatBroadcast();
			}
			// Relayed only when the open chat is among the updated conversations;
			// MessageRelayCenter filters the lists again by room or user.
			if (sucMessages != null && sucMessages.size() != 0 && isHasCurrent) {
				MessageRelayCenter.doReceivedMessage(sucMessages, false);
			}
			if (mucMessages != null && mucMessages.size() != 0 && isHasCurrent) {
				MessageRelayCenter.doReceivedMessage(mucMessages, true);
			}
			//发送新消息通知
			if (tempMaps != null && tempMaps.size() != 0) {
				String tag = null;
				for (Map.Entry<String, ChatMessage> entry : tempMaps.entrySet()) {
					ChatMessage message = entry.getValue();
					// Group messages without a room name trigger a room-info request instead of a
					// notification.
					if (message.isGroupChat() && DownloadHelper.isNullOrEmpty(message.getRoomName())) {
						ChatRoomUtil.requsetRoomInfo(message.getRoomId());
						continue;
					}
					// notifyForUser runs once per batch, with the room key of the first entry that
					// gets a notification.
					if (tag == null) {
						tag = NotificationHelper.getRoomKey(message);
						NotificationHelper.notifyForUser(tag);
					}
					NotificationHelper.notifyNewMessage(message);
				}
			}
		}
	}
	
	/**
	 * 判断ID是否已经存在
	 */
	private static boolean isExit(SQLiteDatabase db, MessageContent messageContent){
		// The group table is chosen when the content carries a room id.
		return ChatMessageDbHelper.isExit(messageContent.getMessageId(), messageContent.getRoomid() != null, db);
	}
	
	/**
	 * 解析数据到数据库
	 */
	private static ArrayList<ChatMessage> packetChatMessages(List<MessageContent> list, HashMap<String, ChatMessage> tempMaps, 
			SQLiteDatabase db, boolean isGroup, InsertMessageState state) {
		ArrayList<ChatMessage> ms = null;
		if (list != null && list.size() != 0) {
			ms = new ArrayList<ChatMessage>();
			HashMap<String, MessageContent> markSysRoomId = null;
			for (MessageContent messageContent : list) {
				// Contents without a sender, or whose id is already stored, are skipped entirely.
				if (messageContent.getSender() != null && !isExit(db, messageContent)) {
					if (isGroup) {
						//记录系统消息，过滤修改昵称消息
						YoYoEnum.MucSystemType type = messageContent.getMucSystemType();
						// Keeps the last system message per room id, and records nickname-change
						// messages here even though they are not stored.
						if (markSysRoomId == null) {
							markSysRoomId = new HashMap<String, MessageContent>();
						}
						if (type != null){
							markSysRoomId.put(messageContent.getRoomid(), messageContent);
						}
						if (type != null && type == YoYoEnum.MucSystemType.ModifyNickName) {
							continue;
						}
					}
					/** 防止时间相同，按序号调整时间 */
					ChatMessage nearestMsg = null, nextNearestMsg = null;
					double orderNo = 0;
					try {
						// getOdn is split by ContentTextUtils.HASH into a session id and an order
						// number; if parsing fails, both neighbours stay null and the time is
						// unchanged.
						String[] strs = messageContent.getOdn().split(ContentTextUtils.HASH);
						long sessionId = Long.valueOf(strs[0]);
						orderNo = Double.valueOf(strs[1]);
						nearestMsg = ChatMessageDbHelper.checkHadLargeOrderNo(messageContent.getRoomid(), messageContent.getSender(), sessionId, orderNo, db);
						if (nearestMsg != null) {
							nextNearestMsg = ChatMessageDbHelper.checkHadLessOrderNo(messageContent.getRoomid(), messageContent.getSender(), sessionId, orderNo, db);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Places the message just before the stored message with a larger order
					// number. For example, a larger message at 1000 with no close smaller one
					// gives (1000 + 998) / 2 = 999. A smaller one at 990 that is within
					// GROUP_OFFSET_TIME gives (1000 + 990) / 2 = 995.
					if (nearestMsg != null) {
						long time1, time2;
						time1 = nearestMsg.getTime();
						time2 = nearestMsg.getTime() - 2;
						if (nextNearestMsg != null 
								&& time1 - nextNearestMsg.getTime() < ChatMessageUtil.GROUP_OFFSET_TIME) {
							time2 = nextNearestMsg.getTime();
						}
						long startTime = (time1 + time2) / 2;
						if (DebugLogcat.DEBUG) {
							try {
								DebugLogcat.logDebug("osean", String.format(
										"大(oderNo:%d - time:%d)----当前(oderNo:%d - time:%d)---小(oderNo:%d - time:%d)---改后(oderNo:%d - time:%d)", 
										nearestMsg.getOrderNo2(), time1, orderNo, messageContent.getTime(),
										nextNearestMsg == null ? -1 : nextNearestMsg.getOrderNo2(), 
										nextNearestMsg == null ? -1 : nextNearestMsg.getTime(), orderNo, startTime));
							} catch (Exception e) {}
						}
						messageContent.setTime(startTime);
					}
					ChatMessage chatMessage = ChatMessageUtil.packetReceiveMessage(messageContent);
					chatMessage.setUnread(true);
					if (nearestMsg != null) {
						// largerNoMsgId tells MessageRelayCenter that this message arrived out of
						// order and may need sorting or unread tracking.
						chatMessage.largerNoMsgId = nearestMsg.getMessageId();
					}
					boolean isInsert = false;
					try {
						isInsert = ChatMessageDbHelper.insertMessage(db, chatMessage, isGroup);
						// One failed insert marks the whole batch failed, and later successes do
						// not clear the flag.
						if (!state.isHadFail && !isInsert) {
							state.isHadFail = true;
						}
					} catch (Exception e) {
						state.isHadFail = true;
					}
					if (isInsert) {
						//加入结果集
						ms.add(chatMessage);
					}
					// tempMaps keeps, per conversation key from getOppName, only the latest
					// inserted message; on equal times the first one stays.
					if (isInsert && tempMaps != null) {
						String oppName = ChatUtils.getOppName(chatMessage);
						ChatMessage temp = tempMaps.get(oppName);
						if (temp == null || temp.getTime() < chatMessage.getTime()) {
							tempMaps.put(oppName, chatMessage);
						}
					}
				}
			}
			// Called once per list, with null when the list was not a group list or had no new
			// group messages.
			ChatRoomUtil.doBySystemMessage(markSysRoomId);
		}
		return ms;
	}
	public static void sortByTime(List<MessageContent> list) {
		if (list != null && list.size() > 1) {
			// Uses the shared comparator created with true; lists of zero or one item are left as
			// they are.
			Collections.sort(list, comparator);
		}
	}
	static MessageComparator comparator = new MessageComparator(true);
	
	/**
	 * 排序
	 */
	private static void sortReceiveMessage(List<MessageContent> list){
		if (list != null && list.size() > 1) {
			sortByTime(list);
		}
	}

	/**
	 * One flag shared by both packetChatMessages calls and by the outer catch in requsetMessage.
	 */
	static class InsertMessageState {
		public boolean isHadFail;
	}
}

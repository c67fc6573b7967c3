/*
 * Static chat-state helpers that keep a shared in-memory friend list, a list of banned room IDs,
 * the ID of the conversation that is open and whether the chat screen is showing, and use them to
 * answer ban, notification and "is this the open chat" questions. isChatWith and isNeedNotify read
 * only what setCurrentChatObj and setOnChatActivity last stored. Incoming messages go through the
 * one-argument insertMessageToSql, which derives the temporary-list flag from isChatWith before
 * writing to the group or single table and the temporary chat table. sendMessage stores one
 * outgoing recommendation per selected target, then triggers sending and a list refresh once.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.ChatSettingsDb;
import net.quameto.guluguluapp.common.db.SqliteManager;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.FriendItem;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.module.friend.been.RecommendInfo;
import net.quameto.guluguluapp.module.friend.been.SelectedItem;
import net.quameto.guluguluapp.module.friend.been.SendState;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.YoYoEnum.MessageState;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.NotificationHelper;

public class ChatUtils {

	private static List<String> banedRoomIds = new ArrayList<String>();
	private static List<FriendItem> friends = new ArrayList<FriendItem>();
	private static String currentChatId;
	private static boolean isOnChatActivity;

	public static void addFriend(FriendItem friendItem) {
		// Locks the same list object that getFriendByUserName locks when it searches friends, so
		// adds and lookups do not interleave.
		synchronized (getFriends()) {
			if (friendItem != null) {
				getFriends().add(friendItem);
			}
		}
	}

	/**
	 * 获取屏蔽ID集合
	 */
	public static List<String> getBanedRoomIds() {
		if (banedRoomIds == null) {
			banedRoomIds = new ArrayList<String>();
		}
		return banedRoomIds;
	}

	public static String getCurrentChatId() {
		return currentChatId;
	}

	public static FriendItem getFriendByUserName(String userName) {
		// Passes the field directly, so a null field yields null through the list null check
		// rather than being recreated.
		return getFriendByUserName(friends, userName);
	}

	public static FriendItem getFriendByUserName(List<FriendItem> list,
			String userName) {
		if (list == null) {
			return null;
		}

		synchronized (list) {
			if (!TextUtils.isEmpty(userName)) {
				for (int i = 0; i < list.size(); i++) {
					FriendItem item = list.get(i);

					if (userName.equals(item.getUserName())) {
						return item;
					}

					// Any two secretary names match each other, so looking up one secretary ID
					// returns whichever secretary entry comes first in the list.
					if (UserItem.isSecretary(userName)
							&& UserItem.isSecretary(item.getUserName())) {
						return item;
					}
				}
			}

			return null;
		}
	}

	/**
	 * Synchronized on the class and lazily recreates the list, so callers never receive null.
	 */
	public static synchronized List<FriendItem> getFriends() {
		if (friends == null) {
			friends = new ArrayList<FriendItem>();
		}
		return friends;
	}

	/**
	 * 获取消息发送状态
	 * 
	 * @param intent
	 *            广播意图
	 * @param msgId
	 *            消息ID
	 */
	@SuppressWarnings("unchecked")
	public static MessageState getMessageSendStates(Intent intent, String msgId) {
		if (intent == null || msgId == null) {
			return null;
		}

		// 一条消息的反馈
		{
			// The single-message extras are checked first; if their ID differs from msgId, the
			// list extra is searched instead.
			String targetId = intent.getStringExtra(BroadcastActions.idKey);

			if (targetId != null && targetId.equals(msgId)) {
				return (MessageState) intent.getSerializableExtra(BroadcastActions.sendstateKey);
			}
		}

		// 多条消息反馈
		{
			ArrayList<SendState> sendStates = (ArrayList<SendState>) intent
					.getSerializableExtra(BroadcastActions.sendstateListKey);

			if (sendStates == null) {
				return null;
			}

			for (SendState sendState : sendStates) {
				String feedbackId = sendState.msgid;

				if (feedbackId != null && feedbackId.equals(msgId)) {
					return sendState.getMessageState();
				}
			}
		}

		return null;
	}

	public static String getOppName(ChatMessage messageObject) {
		if (messageObject == null) {
			return null;
		}

		// Group messages are keyed by room ID, single chats by user name.
		if (messageObject.isGroupChat()) {
			return messageObject.getRoomId();
		}

		return messageObject.getUserName();
	}

	public static boolean insertMessageToSql(ChatMessage messageObject) {
		boolean add = true;

		if (messageObject != null) {
			// add is true when the message's other party is not the open conversation; for
			// example, with currentChatId "bob" a message from "alice" gives add true.
			add = !isChatWith(messageObject.getOppId());

			add = insertMessageToSql(messageObject, add);
		}

		// With a null message the result stays true; otherwise it is the existence flag returned
		// by the three-argument form.
		return add;
	}

	public static synchronized boolean insertMessageToSql(
			ChatMessage messageObject, boolean add) {

		return insertMessageToSql(messageObject, add, true);
	}

	public static synchronized boolean insertMessageToSql(
			ChatMessage messageObject, boolean add, boolean temp) {
		// Starts true so a null message reports as already existing without touching the database.
		boolean exist = true;

		if (messageObject != null) {
			final SQLiteDatabase db = SqliteManager.getInstance()
					.getWritableDatabase();

			exist = false;
			try {
				// The lookup result is handed to both insert helpers and is also the method's
				// return value.
				exist = ChatMessageDbHelper.isExit(messageObject.getMessageId(),
						messageObject.isGroupChat(), db);

				if (messageObject.isGroupChat()) {
					ChatMessageDbHelper.insertGroupMessage(db, messageObject,
							exist);
				} else {
					ChatMessageDbHelper.insertSingleChat(db, messageObject,
							messageObject.getUserName(), exist);
				}

				if (temp){//插入缓存数据
					// add is stored as 1 or 0 in the temporary chat table.
					TemporaryChatDb.insertTempMessage(db, messageObject, add ? 1 : 0);
				}
			} catch (Throwable e) {
				// Any failure, checked or not, is rethrown unchecked to the caller.
				throw new RuntimeException(e);
			} finally {
				// The close runs in the finally block, so it is reached even when an insert throws.
				SqliteManager.getInstance().close();
			}
		}

		return exist;
	}

	public static boolean isBan(String userName) {
		if (!TextUtils.isEmpty(userName)) {
			FriendItem item = getFriendByUserName(userName);

			// Users not in the friend list are treated as not banned.
			return item == null ? false : item.isBan;
		}

		return false;
	}

	/**
	 * 判断是否屏蔽<br>
	 * 房间ID为空时按用户判断，否则按房间判断
	 * */
	public static boolean isBan(String roomId, String userName) {
		// For example, roomId "r1" checks only the banned-room list and ignores userName; an empty
		// roomId checks the friend's isBan flag.
		return TextUtils.isEmpty(roomId) ? isBan(userName) : isRoomBan(roomId);
	}

	public static boolean isChatWith(String oppId) {
		if (!TextUtils.isEmpty(oppId)) {
			if (!TextUtils.isEmpty(currentChatId)) {
				return currentChatId.equals(oppId);
			}

		}

		return false;
	}

	public static boolean isChatWith(String roomId, String userName) {
		if (TextUtils.isEmpty(roomId) && TextUtils.isEmpty(userName)) {
			return false;
		}

		if (TextUtils.isEmpty(currentChatId)) {
			return false;
		}

		// Only a null roomId falls back to comparing userName with the open chat.
		return roomId == null ? currentChatId.equals(userName) : currentChatId
				.equals(roomId);
	}

	/**
	 * 好友？
	 **/
	public static boolean isFriend(String userName) {

		if (!(getFriendByUserName(userName) == null)) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean isNeedNotify(String oppId) {
		// Notification is skipped only when the chat screen is showing and its open conversation
		// is oppId.
		return !isOnChatActivity || !isChatWith(oppId);
	}

	public static boolean isRoomBan(String roomId) {
		return TextUtils.isEmpty(roomId) ? false : getBanedRoomIds().contains(
				roomId);
	}

	public static void sendMessage(RecommendInfo item,
			ArrayList<SelectedItem> uSelectedlist) {
		// Nothing is sent or broadcast when there is no content or no target.
		if (item == null || TextUtils.isEmpty(item.getContent())
				|| uSelectedlist == null || uSelectedlist.size() == 0) {
			return;
		}

		for (SelectedItem selectedItem : uSelectedlist) {
			MessageContent mc = new MessageContent();
			mc.setRcm(item);

			try {
				ChatMessage messageObject = null;

				// For a group the room uuid is the target and the current user is the sender; for
				// a single chat the target's uuid is used as the user name and the member count is
				// 0.
				if (selectedItem.isGroupChat()) {
					messageObject = ChatMessageUtil.packetChatMessage(
							selectedItem.getUuid(), selectedItem.getNickName(),
							XmppUtils.getCurrentUserName(), XmppUtils
									.getCurrentUser().getNickname(),
							selectedItem.getRoomMemberCount(), null, mc);
				} else {
					messageObject = ChatMessageUtil.packetChatMessage(null,
							null, selectedItem.getUuid(),
							selectedItem.getNickName(), 0, null, mc);
				}

				ChatMessageUtil.insertMySendingMessageToSql(messageObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Sending and the refresh broadcast run once after the loop, even if every insert failed.
		MessageSendingCenter.sendMessage();
		ChatActivityEnterclose.sendRefreshTempChatBroadcast();
	}

	public static void setCurrentChatObj(String obj) {
		currentChatId = obj;
	}

	public static void setOnChatActivity(boolean isOnChatActivity) {
		ChatUtils.isOnChatActivity = isOnChatActivity;
	}

	/**
	 * 根据用户的性别，更新数据库数据
	 * */
	public static void updateYoYoDataBySex() {
		UserItem user = XmppUtils.getCurrentUser();

		if (user == null)
			return;

		int sex = user.getGender();

		// Stored references to the opposite-gender secretary ID are replaced with the current
		// gender's ID.
		String oldId = UserItem.getOppositeSexSecretaryUserId(sex);
		String newId = UserItem.getSaveSexSecretaryUserId(sex);

		// 更新会话列表相关的YoYo
		try {
			// Each update sits in its own try block, so one failing step does not stop the later
			// ones.
			TemporaryChatDb.update(null, oldId, "userName", newId);
		} catch (Exception e) {
		}
		// 更新YoYo聊天室设置
		try {
			ChatSettingsDb.updateYoYoChatseting(oldId, newId);
		} catch (Exception e) {
		}
		// 更新YoYo消息记录表
		try {
			ChatMessageDbHelper.updateChatMessageByUserName(false, oldId,
					"userName", newId);
		} catch (Exception e) {
		}
		// 重新加载用户通知设置
		try {
			NotificationHelper.loadUserNotifySettings();
		} catch (Exception | NoClassDefFoundError e) {
		}
	}
}

/*
 * A static hub that turns server notifications carried over XMPP into database updates and
 * package-scoped broadcasts. setMessageListener registers MyPacketFilter, whose accept parses each
 * error-free message body as a JSON NotifyMessage and dispatches it through doWithNotifyMessage;
 * it returns false, so the empty packet listener never runs. doWithMustRecNotifyMessage handles a
 * second family of notifications: contacts, receipts, kicks and member grade. Shared static state
 * holds the group room ids, the room display names, and the ids whose read request is in flight.
 * Message send states are only written forward by setMessageSendState, while the batch setters
 * overwrite them.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.db.FriendDb;
import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.common.protocol.entity.Request;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.UpdateTokenUtil;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.FriendItem;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.module.friend.been.MessageReadIdRequest;
import net.quameto.guluguluapp.module.friend.been.NotifyMessage;
import net.quameto.guluguluapp.module.friend.been.SendState;
import net.quameto.guluguluapp.module.friend.been.SendStateListResponse;
import net.quameto.guluguluapp.module.friend.been.TraversingUserInfo;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.UserRankItem;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLogcat;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.sasl.SASLMechanism;

/**
 * 消息接收处理的逻辑中心
 */
public class MessageProcessingCenter {

	/**
	 * Both are created lazily in setMessageListener and then kept, so removeListeners and
	 * re-registration refer to the same listener instance.
	 */
	private static MyPacketFilter packetFilter = null;
	private static PacketListener packetListener = null;

	/**
	 * Replaced wholesale by addRoomIds and read on a background thread by
	 * putRoomIdsToChatPacketListener.
	 */
	static List<String> roomIds = new ArrayList<String>();

	/**
	 * Maps a room id to its display name; addGroupChatPacketListener and modifyRoomName lock on
	 * this map while writing.
	 */
	static HashMap<String, String> roomNames = new HashMap<String, String>();

	// 正在设置已读的消息id
	private static List<String> RequsetingReadMessageIds = new ArrayList<String>();

	/**
	 * Shared with MyPacketFilter, which uses it to parse message bodies.
	 */
	static Gson gson = new GsonBuilder().create();

	/**
	 * A single instance, so removeConnectionLitener can remove exactly the object that
	 * setReconnectListener added.
	 */
	static ConnectionListener connectionListener = new ChatConnectionListener();
	/**
	 * 增加一个消息已读的接口
	 */
	private static ResponeHandler<Response> responeHandler = new MessageReadResponseHandler();

	/**
	 * Used only by updateMemberGrade.
	 */
	private static ResponeHandler<UserRankItem> userMemberGradeResponse = new MemberGradeResponseHandler();

	/**
	 * 增加多人聊天窗口监听内存集合数据
	 * 
	 * @param userName
	 *            用户id
	 * @param nickName
	 *            昵称
	 */
	public static void addGroupChatPacketListener(String userName, String nickName) {
		// Because modifyGroupChatPacketName ignores a null nickname, a room is only registered
		// once it has a name, even an empty one.
		synchronized (roomNames) {
			if (userName != null) {
				modifyGroupChatPacketName(userName, nickName);
			}
		}
	}

	/**
	 * The previous ids are always dropped; a null array leaves the list empty, and null or empty
	 * entries are skipped.
	 */
	public static void addRoomIds(String[] ids) {
		roomIds.clear();
		if (ids != null) {
			for (String id : ids) {
				if (!TextUtils.isEmpty(id)) {
					roomIds.add(id);
				}
			}
		}
	}

	// 清空消息操作中需要的集合内容
	public static void clearDatas() {
		clearRequsetintReadMessageIds();
		clearGroupMessageListener();
		roomIds.clear();
	}

	/**
	 * Only the name map is cleared; roomIds and the packet listener are untouched.
	 */
	public static void clearGroupMessageListener() {
		roomNames.clear();
	}

	public static void clearRequsetintReadMessageIds() {
		if (RequsetingReadMessageIds != null) {
			RequsetingReadMessageIds.clear();
		}
	}

	/**
	 * 好友关系发生变化后的操作
	 */
	private static void doAfterContactChange() {
		sendBroadcast(BroadcastActions.getContactChangeActionOrKey(), null, null);
		ContactCountUitl.requsetWithOutRefreshing(null, false, false);
	}

	/**
	 * ids is either one id or a comma-joined list; for example "a,b" removes "a" and "b" from the
	 * in-flight set so they can be requested again.
	 */
	public static void doAfterRequsetRead(String ids) {
		if (ids != null) {
			if (ids.contains(ContentTextUtils.COMMA)) {
				String[] readed = ids.split(ContentTextUtils.COMMA);

				for (String id : readed) {

					if (id != null) {
						try {
							RequsetingReadMessageIds.remove(id);
						} catch (Exception e) {
						}
					}
				}
			} else {
				try {
					RequsetingReadMessageIds.remove(ids);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 必须要处理的通知
	 * 
	 * @param notifyMessage
	 */
	public static void doWithMustRecNotifyMessage(NotifyMessage notifyMessage) {
		if (notifyMessage != null) {
			YoYoEnum.NotifyMsgType notifyMsgType = notifyMessage
					.getNotifyMsgType();
			if (notifyMsgType != null) {
				switch (notifyMsgType) {
				// 好友关系发生变化
				case R01:
					// R01 broadcasts the contact change and then refreshes the contact counts.
					doAfterContactChange();
					break;
				// 黑名单好友有变化
				case R02:
					// R02 refreshes the blacklist first and then does the same as R01.
					DoAfterLogin.requsetBlacklisted();
					doAfterContactChange();
					break;

				// 增加好友
				case R03:

					// The new-friend broadcast goes out before anything is stored. Store failures
					// are swallowed so doAfterContactChange still runs, and receiveMsg is called
					// with the message id even when userInfo is null.
					TraversingUserInfo userInfo = notifyMessage.getAdf();
					if (userInfo != null) {
						String username = userInfo.getUsername();
						if (username != null) {
							sendBroadcast(BroadcastActions.newFriendAction,
									BroadcastActions.idKey, username);
							try {
								UserItem userItem = new UserItem();
								userItem.setUsername(username);
								userItem.setNickname(userInfo.getNickname());
								userItem.setPortraitUrl(userInfo
										.getPortraiturl());
								FriendItem friendItem = new FriendItem();
								friendItem.setUserName(username);
								ChatUtils.addFriend(friendItem);
								FriendDb.insertFriend(username);
								UserDbUtils.insert(userItem, true);
							} catch (Exception e) {
							}
							doAfterContactChange();
						}
					}
					MessageReceiveCenter.receiveMsg(notifyMessage.getMsgid());
					break;

				// 单人已收到
				case S01:
					// The S01 and S02 receipts carry comma-joined ids in getRpt(); the received
					// state is written only where it advances the stored one.
					String rpt = notifyMessage.getRpt();
					if (rpt != null) {
						for (String id : rpt.split(ContentTextUtils.COMMA)) {
							setMessageSendState(id, false, YoYoEnum.MessageState.Receive);
						}
					}
					break;
				// 单人已读
				case S02:
					// Unlike S01, the whole comma-joined string is broadcast once and written as
					// Read without comparing it with the stored state.
					setMessageSendStates(notifyMessage.getRpt(), false, YoYoEnum.MessageState.Read);
					break;
				
				// 生活圈发生变化
				case C01:
					sendBroadcast(CircleConstants.circleChangedAction(), null, null);
					sendBroadcast(BroadcastActions.getHasMeMessageAction(), null, null);
					break;
				// 被踢出房间
				case F01:
					ChatRoomUtil.kickOutRoom(notifyMessage.getRoomId(), false);
					break;
				// 生活号的通知
				case F02:
					sendBroadcast(BroadcastActions.friendCircleHadNewMsgAction,
							null, null);
					break;
				// 更新会员等级
				case U01:
					// The request is asynchronous; the grade itself is updated later by
					// MemberGradeResponseHandler.
					updateMemberGrade();
					sendBroadcast(BroadcastActions.getHasMeMessageAction(),
							null, null);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Called from MyPacketFilter.accept for every parsed message body; a null message or a null
	 * red-point type is ignored.
	 */
	static void doWithNotifyMessage(NotifyMessage notifyMessage) {
		if (notifyMessage != null) {
			YoYoEnum.RedPointNotifyMsgType redPointNotifyMsgType = notifyMessage
					.getRedPointNotifyMsgType();
			if (redPointNotifyMsgType != null) {
				switch (redPointNotifyMsgType) {
				case U01:
					// Here U01 refreshes the token, which differs from U01 in
					// doWithMustRecNotifyMessage.
					UpdateTokenUtil.updateToken();
					break;
				case R01:
					sendBroadcast(BroadcastActions.haveNewFans, null, null);
					break;

				// 通讯录好友上线
				case R02:
					TraversingUserInfo userInfo = notifyMessage.getAdf();
					// The action string is reused as the extra key; when userInfo is null the
					// broadcast carries no extra, because sendBroadcast skips null values.
					sendBroadcast(
							BroadcastActions.addFriendByTraversingDataAction,
							BroadcastActions.addFriendByTraversingDataAction,
							userInfo);
					break;

				// 某条消息发生了变化
				case D01:
					sendBroadcast(BroadcastActions.getHasMeMessageAction(),
							null, null);
					break;

				case F01: {
					String lastid = notifyMessage.getLastid();
					// Without a last id, messages are fetched through the overload that takes no
					// id.
					if (lastid == null) {
						MessageReceiveCenter.receiveMsg();
					} else {
						MessageReceiveCenter.receiveMsg(lastid);
					}
				}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Returns null for a null userName or for a room that has not been registered.
	 */
	public static String getRoomName(String userName) {
		return userName != null && roomNames != null ? roomNames.get(userName)
				: null;
	}

	/**
	 * Returns the nickname of the first row whose room id equals userName, or null when there is
	 * no match or no list.
	 */
	public static String getRoomNameByDbData(String userName,
			List<ChatRoomItem> list) {
		String nickName = null;
		if (userName != null && list != null && list.size() != 0) {
			for (ChatRoomItem chatRoomItem : list) {
				if (chatRoomItem != null && userName.equals(chatRoomItem.getRoomId())) {
					nickName = chatRoomItem.getNickName();
					break;
				}
			}
		}
		return nickName;
	}

	/**
	 * True only when a connection exists and reports that it is connected.
	 */
	private static boolean isConection() {
		boolean is = false;
		XMPPConnection connection = XmppUtils.getConnection();
		if (connection != null && connection.isConnected()) {
			is = true;
		}
		return is;
	}

	/**
	 * Checks and marks in one call: the first call for an id records it and returns false, and
	 * later calls return true until doAfterRequsetRead removes it. For example isRequseting("m1")
	 * returns false, then true. Null or empty ids return false and are not recorded.
	 */
	public static boolean isRequseting(String id) {
		try {
			if (!TextUtils.isEmpty(id)) {
				boolean requesting = RequsetingReadMessageIds.contains(id);
				if (!requesting) {
					RequsetingReadMessageIds.add(id);
				}
				return requesting;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 更改聊天消息监听集合中的名字
	 * 
	 * @param userName
	 *            用户id
	 * @param nickName
	 *            昵称
	 */
	public static void modifyGroupChatPacketName(String userName,
			String nickName) {
		if (userName != null && nickName != null) {
			roomNames.put(userName, nickName);
		}
	}

	/**
	 * 修改群聊房间名称
	 * 
	 * @param roomId
	 *            房间id
	 * @param roomName
	 *            房间名称
	 */
	public static void modifyRoomName(String roomId, String roomName) {
		// Only renames rooms that are already in the map; unknown room ids are ignored.
		if (roomNames != null) {
			synchronized (roomNames) {
				if (roomId != null && roomName != null
						&& roomNames.containsKey(roomId)) {
					roomNames.put(roomId, roomName);
				}
			}

		}
	}

	public static void putRoomIdsToChatPacketListener() {
		if (roomIds != null) {
			// For each non-empty room id, the name comes from the map, else from the stored chat
			// rooms, else "". Every such id therefore ends up registered, because an empty string
			// is still a non-null nickname.
			Thread thread = new Thread() {
				public void run() {
					List<ChatRoomItem> list = ChatRoomDbUtils.queryChatRooms();
					for (String userName : roomIds) {
						if (!TextUtils.isEmpty(userName)) {
							String nickName = roomNames.get(userName);
							if (TextUtils.isEmpty(nickName)) {
								nickName = getRoomNameByDbData(userName, list);
							}
							if (nickName == null) {
								nickName = "";
							}
							addGroupChatPacketListener(userName, nickName);
						}
					}

				}
			};
			thread.start();
		}
	}

	/**
	 * A null connection makes the removal throw; the exception is caught and only logged.
	 */
	private static void removeConnectionLitener() {
		try {
			XMPPConnection connection = XmppUtils.getConnection();
			connection.removeConnectionListener(connectionListener);
			if (DebugLogcat.DEBUG) {
				DebugLogcat.logDebug("relogin", "移除connectionListener");
			}
		} catch (Exception e) {
			if (DebugLogcat.DEBUG) {
				DebugLogcat.logDebug("relogin", "移除connectionListener失败");
			}
		}
	}

	public static void removeGroupMessageListener(String userId) {
		try {
			if (roomNames.containsKey(userId)) {
				roomNames.remove(userId);
			}
		} catch (Exception e) {
		}
	}

	public static void removeListeners() {
		XMPPConnection connection = XmppUtils.getConnection();

		// With no connection nothing is removed, and the listeners stay referenced for the next
		// registration.
		if (connection != null) {
			connection.removePacketListener(packetListener);
			removeConnectionLitener();
		}
	}

	public static void requsetGroupMessageRead(MessageReadIdRequest ids) {
		if (ids != null) {
			// Both read requests share responeHandler, which clears the ids from the in-flight set
			// when the request finishes.
			YoYoClient.startRequest(ApiConfig.mucRead(), ids,
					true, responeHandler);
		}
	}

	public static void requsetServerMessageRead(MessageReadIdRequest ids) {
		if (ids != null) {
			YoYoClient.startRequest(ApiConfig.sucRead(), ids,
					true, responeHandler);
		}
	}


	/**
	 * The three overloads differ only in the type of the "Message" extra; setPackage limits
	 * delivery to this app's receivers.
	 */
	public static void sendBroadCast(String action, ArrayList<ChatMessage> data) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(YoYoApplication.getInstance().getPackageName());
		intent.putExtra("Message", data);
		YoYoApplication.getInstance().sendBroadcast(intent);
	}

	public static void sendBroadCast(String action, HashMap<String, ChatMessage> data) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(YoYoApplication.getInstance().getPackageName());
		intent.putExtra("Message", data);
		YoYoApplication.getInstance().sendBroadcast(intent);
	}
	
	
	public static void sendBroadCast(String action, ChatMessage data) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(YoYoApplication.getInstance().getPackageName());
		intent.putExtra("Message", data);
		YoYoApplication.getInstance().sendBroadcast(intent);
	}

	public synchronized static void sendBroadcast(String action, String key,
			Object value) {
		Intent intent = new Intent();
		// An extra is added only when both key and value are non-null. String is checked before
		// Serializable, and values of other types are dropped silently while the action is still
		// sent.
		if (value != null && key != null) {
			if (value instanceof String) {
				intent.putExtra(key, (String) value);
			} else if (value instanceof Serializable) {
				intent.putExtra(key, (Serializable) value);
			} else if (value instanceof Boolean) {
				intent.putExtra(key, (Boolean) value);
			}
		}
		intent.setAction(action);
		intent.setPackage(YoYoApplication.getInstance().getPackageName());
		YoYoApplication.getInstance().sendBroadcast(intent);
	}

	static void sendOnLine() {
		// Runs on its own thread and swallows any exception, so a failed presence send is silent.
		Thread onlineThread = new Thread() {
			public void run() {
				try {
					XmppUtils.sendOnLine();
				} catch (Exception e) {
				}
			};
		};
		onlineThread.start();
	}

	/**
	 * 发送已读数目改变广播
	 */
	public synchronized static void sendReadCountBroadcast(String roomId,
			String messageId, String readCount) {
		if (roomId != null && messageId != null && readCount != null) {
			Intent intent = new Intent();

			intent.putExtra(BroadcastActions.roomIdKey, roomId);
			intent.putExtra(BroadcastActions.idKey, messageId);
			intent.putExtra(BroadcastActions.readCountKey, readCount);

			intent.setAction(BroadcastActions.readCountChangeAction);
			intent.setPackage(YoYoApplication.getInstance().getPackageName());
			YoYoApplication.getInstance().sendBroadcast(intent);
		}
	}

	/**
	 * 发送状态改变广播
	 * 
	 * @param messageId
	 *            要改变的消息id
	 * 
	 */
	public synchronized static void sendSendStateBroadcast(String messageId,
			YoYoEnum.MessageState newMessageState) {
		if (messageId != null && newMessageState != null) {
			Intent intent = new Intent();

			intent.putExtra(BroadcastActions.idKey, messageId);
			// MessageState is an enum, so it travels as a Serializable extra.
			intent.putExtra(BroadcastActions.sendstateKey, newMessageState);

			intent.setAction(BroadcastActions.sendStateChangeAction);
			intent.setPackage(YoYoApplication.getInstance().getPackageName());
			YoYoApplication.getInstance().sendBroadcast(intent);
		}
	}

	public static void setMessageListener() {

		XMPPConnection connection = XmppUtils.getConnection();
		if (connection != null) {
			if (packetFilter == null) {
				packetFilter = new MyPacketFilter();
			}
			// On later calls the existing listener is removed before being added again, so the
			// listener is registered once per connection. Its body is empty because all the work
			// happens in the filter.
			if (packetListener == null) {
				packetListener = new PacketListener() {

					@Override
					public void processPacket(Packet packet) {

					}
				};
			} else {
				connection.removePacketListener(packetListener);
			}
			connection.addPacketListener(packetListener, packetFilter);
		}

	}

	public static void setMessageSendState(String messageId,
			YoYoEnum.MessageState newMessageState) {
		setMessageSendState(messageId, !ChatMessageDbHelper.isExit(messageId, false), newMessageState);
	}

	/**
	 * 修改某条消息的状态
	 * 
	 * @param messageId
	 * @param isSingleChat
	 * @param newMessageState
	 */
	public synchronized static void setMessageSendState(String messageId,
			boolean isSingleChat, YoYoEnum.MessageState newMessageState) {
		if (messageId != null && newMessageState != null) {

			// The state only moves forward: with a stored 2 and a new value of 3 it broadcasts and
			// writes, but with a stored 3 and a new 3, or a lower new value, nothing happens. The
			// broadcast is sent before the database write.
			Integer currentState = ChatMessageDbHelper
					.getMessageState(isSingleChat, messageId);
			if (currentState < newMessageState.getValue()) {
				sendSendStateBroadcast(messageId, newMessageState);
				ChatMessageDbHelper.updateMessageSendState(isSingleChat, messageId,
						String.valueOf(newMessageState.getValue()));
			}
		}
	}

	/**
	 * There is no comparison with the stored state, and messageId may be a comma-joined list that
	 * is broadcast as one string.
	 */
	public synchronized static void setMessageSendStates(String messageId,
			boolean isSingleChat, YoYoEnum.MessageState newMessageState) {
		if (messageId != null && newMessageState != null) {
			sendSendStateBroadcast(messageId, newMessageState);
			setMessageStateWithoutBroadcast(messageId, isSingleChat, newMessageState);
		}
	}

	public synchronized static void setMessageSendStates(
			List<MessageContent> contents, SendStateListResponse response) {
		if (contents != null || response != null) {
			List<SendState> sendStateList = null;
			// Only a response with opCode 1 and code 1 counts as success; otherwise every given
			// content is marked SendFail.
			if (response != null && response.opCode == 1
					&& response.getCode() == 1) {
				if (response != null) {
					sendStateList = response.data;
				}
				if (sendStateList == null) {
					return;
				}
				for (int i = 0; i < sendStateList.size(); i++) {
					SendState sendState = sendStateList.get(i);
					int status = sendState.status;
					// Status -1 kicks out of the room, 0 marks SendFail, 1 reorders the message
					// and marks it Sent, 2 marks it Sent, and any other status is skipped.
					if (status == -1) {
						// 已经离开
						ChatRoomUtil.kickOutRoom(sendState.roomId, false);
					} else {
						boolean isSingleChat = sendState.roomId != null;
						if (status == 0) {

							setMessageStateWithoutBroadcast(sendState.msgid, isSingleChat,
									YoYoEnum.MessageState.SendFail);
						} else if (status == 1) {
							ChatMessageDbHelper.changeOrderNo(sendState.msgid, isSingleChat);
							setMessageStateWithoutBroadcast(sendState.msgid, isSingleChat,
									YoYoEnum.MessageState.Sent);
						} else if (status == 2) {
							setMessageStateWithoutBroadcast(sendState.msgid, isSingleChat,
									YoYoEnum.MessageState.Sent);
						}
					}
				}
			} else {
				if (contents == null || contents.size() == 0) {
					return;
				}
				// The fallback builds one SendState per content with status 0, and a room id only
				// for group chats, so receivers get the same list shape as on the server path.
				sendStateList = new ArrayList<SendState>();
				for (MessageContent content : contents) {
					setMessageStateWithoutBroadcast(content.getMessageId(), content.isGroupChat(),
							YoYoEnum.MessageState.SendFail);
					sendStateList.add(new SendState(content.getMessageId(), 0,
							content.getCType() == YoYoEnum.ChatType.GroupChat ? content
									.getReceiver() : null));
				}
			}
			// All changes go out in one broadcast carrying the whole list, including entries with
			// status -1 on the server path.
			if (sendStateList != null) {
				sendBroadcast(BroadcastActions.sendStateChangeAction,
						BroadcastActions.sendstateListKey, sendStateList);
			}
		}
	}

	private static void setMessageStateWithoutBroadcast(String messageId,
			boolean isSingleChat, YoYoEnum.MessageState newMessageState) {
		if (messageId != null && newMessageState != null) {

			// A comma-joined id is split before the write; for example "a,b" updates the rows for
			// "a" and "b" with one call.
			if (messageId.contains(ContentTextUtils.COMMA)) {
				ChatMessageDbHelper.updateMessageStates(isSingleChat,
						String.valueOf(newMessageState.getValue()),
						messageId.split(ContentTextUtils.COMMA));
			} else {
				ChatMessageDbHelper.updateMessageStates(isSingleChat,
						String.valueOf(newMessageState.getValue()), messageId);
			}
		}
	}

	public static void setReconnectListener() {
		// Removing first means repeated calls never register the listener twice; it is added back
		// only when the connection is up.
		removeConnectionLitener();
		/**
		 * conn != null && conn.isConnected()
		 */
		if (isConection()) {
			XMPPConnection connection = XmppUtils.getConnection();
			connection.addConnectionListener(connectionListener);
			if (DebugLogcat.DEBUG) {
				DebugLogcat.logDebug("relogin", "添加connectionListener");
			}
		}
	}

	private static void updateMemberGrade() {
		// An empty Request is sent; MemberGradeResponseHandler acts on the result only when the
		// tag it receives is a Request.
		Request request = new Request();
		YoYoClient.startRequest(ApiConfig.getMemberCenter(), 
				request, true, userMemberGradeResponse);
	}

	/**
	 * The filter does the processing as a side effect inside accept.
	 */
	public static class MyPacketFilter implements PacketFilter {

		@Override
		public boolean accept(Packet packet) {
			if (packet != null) {
				if (packet instanceof Message) {
					Message message = (Message) packet;
					// Only messages without an error and with a body are parsed.
					if (message.getError() == null) {
						String body = message.getBody();
						if (body != null) {
							// 转化为消息对象
							NotifyMessage notifyMessage = MessageProcessingCenter.gson
									.fromJson(body, NotifyMessage.class);
							MessageProcessingCenter
									.doWithNotifyMessage(notifyMessage);

						}
					}
				} else if (packet instanceof SASLMechanism.SASLFailure) {
					SASLMechanism.SASLFailure failure = (SASLMechanism.SASLFailure) packet;
					if (failure != null) {
						// Only a not_authorized SASL failure triggers a token refresh.
						if (XMPPError.Condition.not_authorized.equals(failure
								.getSASLError())) {
							UpdateTokenUtil.updateToken();
						}
					}
				}
			}
			// Always false, so Smack never hands any packet to the registered listener.
			return false;
		}
	}
}

/*
 * Keeps the local chat-room data (rooms, members, the temporary chat list and room avatars) in
 * step with the server and with group system messages. Server lookups go through YoYoClient, and
 * their handlers write results to ChatRoomDbUtils, TemporaryChatDb and LoadingRoomPortrait on new
 * threads, then send broadcasts so open screens can refresh. System messages enter through
 * doAterSelfRoomDoing or doBySystemMessage and lead to member refreshes, room-info requests,
 * renames or member removal. requsetRoomInfo shares the static onloadingRooms list and one cached
 * handler, so a room id that is already pending returns without a second request.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.friend.been.ChatMemberItem;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomMemberHanlder;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.module.friend.been.MucMessageProcessResponse;
import net.quameto.guluguluapp.module.friend.been.RoomMemberNewNick;
import net.quameto.guluguluapp.module.friend.been.RoomMemberPortraitUrlListResponse;
import net.quameto.guluguluapp.module.friend.been.RoomMemberPortraitUrlListResponse.Members;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.YoYoEnum.MucSystemType;

public class ChatRoomUtil {
	/**
	 * Room ids whose room-info request is still pending; created lazily by requsetRoomInfo and
	 * emptied by its handler's callbacks.
	 */
	static List<String> onloadingRooms;
	/**
	 * One handler built on the first requsetRoomInfo call and reused for all later requests; it
	 * finds which room a response belongs to from the request's "roomId" parameter.
	 */
	private static ResponeHandler<ChatRoomItem> roomInfoHandler;

	/**
	 * Asks the server for members only when the stored count differs, e.g. 12 stored against 13
	 * reported calls updateRoomMembers; an empty id does nothing and any throwable is swallowed.
	 */
	public static void checkMemeberCountAndUpdate(String roomId, int membercount) {
		if (!TextUtils.isEmpty(roomId))
			try {
				int cnt = ChatRoomDbUtils.getMemberCount(roomId);
				if (cnt != membercount) {
					updateRoomMembers(roomId);
				}
			} catch (Throwable throwable) {
			}
	}

	// 检查房间列表是否和数据库里的一致 ，如果不一致则删除
	public static void checkRoomToRefreshTempChatList(List<ChatRoomItem> l) {
		ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
		// queryTempMessage fills the list passed in rather than returning a new one.
		TemporaryChatDb.queryTempMessage(list);
		boolean has = false;
		if (list != null) {

			for (ChatMessage m : list) {
				String roomId = m.getRoomId();
				if (!TextUtils.isEmpty(roomId)) {
					// Reset for each message so a match for one room does not carry over to the
					// next.
					has = false;
					// When l is null nothing can match, so every temporary entry that has a room
					// id is deleted.
					if (l != null) {
						for (ChatRoomItem c : l) {
							if (roomId.equals(c.getRoomId())) {
								has = true;
								break;
							}
						}
					}
					if (!has) {
						// 删除
						TemporaryChatDb.delOneTempMsg(roomId, null);
					}
				}
			}
			// The refresh broadcast is sent even when no entry was deleted.
			ChatActivityEnterclose.sendRefreshTempChatBroadcast();
		}
	}

	public static void checkUpdateAvatar(String roomIds) {
		checkUpdateAvatar(roomIds, null);
	}

	public static void checkUpdateAvatar(String roomIds,
			final ResponeHandler<RoomMemberPortraitUrlListResponse> resultHandler) {
		// All ids go in one request as a comma-separated string; a trailing comma is stripped, so
		// "a,b," is sent as "a,b".
		if (!TextUtils.isEmpty(roomIds)) {
			if (roomIds.endsWith(ContentTextUtils.COMMA)) {
				roomIds = roomIds.substring(0, roomIds.length() - 1);
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("roomId", roomIds);
			YoYoClient
					.startRequestHadId(
							ApiConfig.getMemberInfos(),
							params,
							new ResponeHandler<RoomMemberPortraitUrlListResponse>() {

								@Override
								public void onFailure(
										RoomMemberPortraitUrlListResponse response,
										Object requst) {
									if (resultHandler != null)
										resultHandler.onFailure(response,
												requst);
								}

								@Override
								public void onSuccess(
										RoomMemberPortraitUrlListResponse response,
										Object requst) {
									// The caller's handler runs first; the local processing below
									// happens afterwards on a new thread.
									if (resultHandler != null)
										resultHandler.onSuccess(response,
												requst);

									final List<Members> data = response.data;
									// Null or empty data ends here, after the caller's handler has
									// already been told of success.
									if (data == null || data.size() == 0)
										return;

									new Thread() {
										public void run() {
											boolean needToRefresh = false,
													forceDelTemp = false;
											Members members;
											for (int i = 0; i < data.size(); i++) {
												members = data.get(i);
												// A null entry or one where the user is no longer a
												// member is treated as a lost room: it is kicked out
												// locally with isCheck true, and a temporary-chat
												// refresh is forced.
												if (members == null
														|| !members.isMember()) {
													if (members != null
															&& members.roomId != null) {
														kickOutRoom(
																members.roomId,
																true);
														forceDelTemp = true;
													} else {
														forceDelTemp = true;
													}
													continue;// 群删除了就不执行以下内容了
												}

												if (members.roomId != null) {
													boolean deaultAvatar = false;
													// With a portrait URL the avatar info is stored;
													// without one the avatar is checked against the
													// member list. A true result updates the stored
													// members, clears the cached avatar and marks a
													// refresh.
													if (!TextUtils
															.isEmpty(members.portraitUrl)) {
														deaultAvatar = LoadingRoomPortrait
																.putRoomAvatarInfo(
																		members.roomId,
																		members.getGroupChatType(),
																		members.portraitUrl);
													} else {
														deaultAvatar = LoadingRoomPortrait
																.checkRoomAvatarEffective(
																		members.roomId,
																		members.members);
													}
													if (deaultAvatar) {
														ChatRoomDbUtils
																.updateRoomMembers(
																		members.roomId,
																		members.members);
														notifyUpdateRoomAvatar(members.roomId);
														needToRefresh = true;
													}
												}
											}

											// One personal-avatar refresh is sent after the loop,
											// however many rooms changed.
											if (needToRefresh) {
												ChatActivityEnterclose
														.notifyRefreshPersonalAvatar(
																null, null,
																null);
											}

											if (forceDelTemp) {
												ChatActivityEnterclose
														.sendRefreshTempChatBroadcast();
											}
										};
									}.start();
								}
							});
		}
	}

	/**
	 * Called on background threads from doBySystemMessage; it stores the name first, then
	 * broadcasts memberModifyRoomname with the room id and new name.
	 */
	static void doAfterModifyRoomName(String roomId, String doUserId,
			String roomName) {
		ChatRoomDbUtils.updateRoomName(roomId, doUserId, roomName);
		Intent i = new Intent(BroadcastActions.memberModifyRoomname);
		i.putExtra(BroadcastActions.getRoomJidKey(), roomId);
		i.putExtra(BroadcastActions.getRoomName(), roomName);
		YoYoApplication.getInstance().sendBroadcast(i);
	}

	/**
	 * Turns the tip message of a group action as a system chat message stamped with the current
	 * user's user name and nickname. The room id comes from em and falls back to the tip message's
	 * own room id when empty.
	 */
	public static void doAterSelfRoomDoing(MucMessageProcessResponse em,
			MucSystemType currentType, String doUserId, String kickUserId) {
		try {
			MessageContent m = em.getTipmsg();
			MucSystemType ty = m.getMucSystemType();
			ChatMessage msg = ChatMessageUtil.packetReceiveMessage(m);
			msg.setMucSysType(ty);
			String roomId = em.getRoomId();
			if (TextUtils.isEmpty(roomId) && m != null) {
				roomId = m.getRoomid();
			}
			msg.setRoomId(roomId);
			msg.setTime(m.getTime());
			msg.setRoomName(em.getRoomName());
			UserItem item = XmppUtils.getCurrentUser();
			msg.setUserName(item.getUsername());
			msg.setNickName(item.getNickname());
			msg.toContentJson();

			// Nickname changes are neither stored in group history nor broadcast as
			// selfSystemMessage; for other types an insert failure is ignored and the broadcast
			// still goes out.
			if (ty != MucSystemType.ModifyNickName) {
				try {
					ChatMessageDbHelper.insertGroupMessage(msg);
				} catch (Exception e) {
				}
				MessageProcessingCenter.sendBroadCast(
						BroadcastActions.selfSystemMessage, msg);
			}
			if (ty != MucSystemType.ModifyNickName) {
				TemporaryChatDb.insertTempMessage(msg, 0);
				ChatActivityEnterclose.sendRefreshTempChatBroadcast();
			}
			// Only room-name and nickname changes go on to doBySystemMessage, with the tip
			// message's getCnk value as the new nickname.
			if (ty == MucSystemType.ModifyRoomName
					|| ty == MucSystemType.ModifyNickName) {
				doBySystemMessage(ty, msg.getRoomId(), doUserId, kickUserId,
						msg.getRoomName(), m.getCnk());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * For each cached room id, members are refreshed unless the value is present and marked
	 * ignore; room info is requested for every key, and requsetRoomInfo drops ids already pending.
	 */
	public static void doBySystemMessage(HashMap<String, MessageContent> cacheSystemMsg) {
		if (cacheSystemMsg == null || cacheSystemMsg.size() == 0)
			return;
		String k;
		MessageContent v;
		for (Map.Entry<String, MessageContent> en : cacheSystemMsg
				.entrySet()) {
			k = en.getKey();
			v = en.getValue();
			if (v == null || !v.isIgnore())
			{
				updateRoomMembers(k);
			}
			requsetRoomInfo(k);
		}
	}
	
	/**
	 * Variant without acting or kicked users; a null type does nothing.
	 */
	public static void doBySystemMessage(MucSystemType ty, String roomId, RoomMemberNewNick newNickName, String newRoomName){
		if(ty != null){
			doBySystemMessage(ty, roomId, null, null, newRoomName, newNickName);
		}
	}

	// 参数为空或为改昵称、邀请、踢人时返回false
	public static boolean doBySystemMessage(MucSystemType ty, String roomId,
			String doUserId, final String kickUserId, final String newRoomName, final RoomMemberNewNick newNickName) {
		// Null type or room id returns false at once. Past this check modifyRoomName runs for
		// every type, even when newRoomName is null.
		if (ty == null || roomId == null)
			return  false;
		try {
			{
				// 更新群属性
				MessageProcessingCenter
				.modifyRoomName(roomId, newRoomName);
			}
			// For a rename with no acting user the room info is fetched from the server as well;
			// the local update and broadcast run on a new thread, and the method returns true.
			if (ty == MucSystemType.ModifyRoomName) {
				if (doUserId == null) {
					requsetRoomInfo(roomId);
				}
				new Thread() {
					public void run() {
						try {
							doAfterModifyRoomName(roomId, doUserId, newRoomName);

						} catch (Exception e) {
						}
					};
				}.start();
			} else if (ty == MucSystemType.ModifyNickName) {
				
				// Stores the new alias in the "chatRoomAlias" field for member sid; a null
				// newNickName skips the update, and false is returned either way.
				if(null!=newNickName){
				new Thread() {
					public void run() {
						try {
							ChatRoomDbUtils.updateChatMember(
									roomId, 
									newNickName.sid,
									"chatRoomAlias", newNickName.nck);
						} catch (Exception e) {
						}
					};
				}.start();
				}
				return false;
			} else if (ty == MucSystemType.Invite) {
				updateRoomMembers(roomId);
				return false;
			} else if (ty == MucSystemType.Kick) {
				// With a kicked user id, clears the cached avatar, deletes that member row and
				// broadcasts chatRoomMemberChange; false is returned without waiting for the
				// thread.
				new Thread() {
					public void run() {
						if (kickUserId != null) {
							try {
								LoadingRoomPortrait
								.removeBitmapById(roomId);
								ChatRoomDbUtils.deleteRoomMember(
										roomId, kickUserId);
								MessageProcessingCenter
										.sendBroadcast(
												BroadcastActions.chatRoomMemberChange,
												BroadcastActions.chatRoomMemberChange,
												roomId);
							} catch (Exception e) {
							}
						}
					};
				}.start();
				return false;
			} else if (ty == MucSystemType.Leave) {
				// A leave refreshes members and room info, and renames locally only when a new
				// room name was given; it then returns true.
				updateRoomMembers(roomId);
				requsetRoomInfo(roomId);
				if (newRoomName != null) {
					new Thread() {
						public void run() {
							try {
								doAfterModifyRoomName(roomId,
										doUserId, newRoomName);

							} catch (Exception e) {
							}
						};
					}.start();
				}
			} else if (ty == MucSystemType.MemberChange) {
				updateRoomMembers(roomId);
				requsetRoomInfo(roomId);
			}
		} catch (Exception p) {
			// Exceptions from the steps run on this thread are printed and the method still
			// returns true.
			p.printStackTrace();
		}
		return true;
	}

	public static int getMaxRoomMemberNumbers(String roomId) {
		// A null id gives 499; otherwise the stored maximum minus one, e.g. 500 stored returns
		// 499.
		if (roomId == null)
			return 499;
		int count = ChatRoomDbUtils
				.getMaxRoomMemberNumbers(roomId);
		return count - 1;
	}

	private static ChatRoomMemberHanlder getRoomMemberResponseHandler(
			String roomId) {
		// After the base handler's insertDbSuccess, clears the room's cached avatar and broadcasts
		// a member change for the room id passed to the callback.
		final ChatRoomMemberHanlder handler = new ChatRoomMemberHanlder() {

			@Override
			protected void insertDbSuccess(String roomId, List<ChatMemberItem> l) {
				super.insertDbSuccess(roomId, l);
				notifyUpdateRoomAvatar(roomId);
			}

		};
		return handler;
	}

	public static void insertOrCheckRoomDb(final HashMap<String, String> params,
			final List<ChatRoomItem> list) {
		if (params == null)
			return;
		// A missing "[isCacheData]" or "0" means fresh server data; any other value leaves the
		// database untouched.
		String isCacheData = params.get("[isCacheData]");
		boolean rightData = isCacheData == null || "0".equals(isCacheData);
		if (rightData) {
			new Thread() {
				public void run() {
					try {
						// Deleting all rooms before inserting the list drops rooms the server no
						// longer returns; the temporary-chat cleanup then runs against the same
						// list, even if the insert failed.
						ChatRoomDbUtils.deleteAllRooms();
						ChatRoomDbUtils.insertChatRooms(list);
					} catch (Exception e) {
					}

					// request 到最新的数据再删除临时缓存的不存在的群
					try {
						checkRoomToRefreshTempChatList(list);
					} catch (Exception e) {
					}
				};
			}.start();

		}
	}


	public static void kickOutRoom(String roomId, boolean isCheck) {
		// Removes the message listener, history, room row, members, temporary entry and avatar
		// bitmap in that order, then broadcasts the kick-out with isFromCheck and the room id; an
		// exception silently stops the remaining steps.
		try {
			MessageProcessingCenter.removeGroupMessageListener(roomId);
			ChatMessageDbHelper.clearGroupChatHistory(roomId);
			ChatRoomDbUtils.deleteRoom(roomId);
			ChatRoomDbUtils.clearRoomMembers(roomId);
			TemporaryChatDb.delOneTempMsg(roomId, null);
			LoadingRoomPortrait.removeBitmapById(roomId);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromCheck", isCheck);
			bundle.putString(BroadcastActions.roomIdKey, roomId);
			BroadcastUtil.sendBroadcast(YoYoApplication.getInstance(),
					BroadcastActions.getKickOutChatRoomAction(), bundle);
		} catch (Exception e) {
		}
	}

	public static void notifyUpdateRoomAvatar(String roomId) {
		// A null id is ignored; otherwise the avatar bitmap is dropped and a member-change
		// broadcast sent.
		if (roomId != null) {
			LoadingRoomPortrait.removeBitmapById(roomId);
			MessageProcessingCenter.sendBroadcast(
					BroadcastActions.chatRoomMemberChange,
					BroadcastActions.chatRoomMemberChange, roomId);
		}
	}

	
	/**
	 * Synchronized so the check-and-add on onloadingRooms cannot let two callers request the same
	 * room at once.
	 */
	public synchronized static void requsetRoomInfo(String roomId) {
		if (roomId == null)
			return;
		if (onloadingRooms == null) {
			onloadingRooms = new ArrayList<String>();
		} else if (onloadingRooms.contains(roomId)) {
			return;
		}
		onloadingRooms.add(roomId);
		if (roomInfoHandler == null)
			roomInfoHandler = new ResponeHandler<ChatRoomItem>() {

				private String getRoomId(Object requst) {
					HashMap<String, String> params = getMapRequstObj(requst);
					return params == null ? null : params.get("roomId");
				}

				@Override
				public void onFailure(ChatRoomItem t, Object requst) {
					// Removing the id on failure lets a later call request the room again.
					String theRoomId = getRoomId(requst);
					if (theRoomId != null)
						onloadingRooms.remove(theRoomId);
				}

				@Override
				public void onSuccess(final ChatRoomItem t, Object requst) {
					// A null item on success only takes the id out of onloadingRooms, so later
					// calls for that room can request it again.
					if (t == null) {
						String emptyRoomId = getRoomId(requst);
						if (emptyRoomId != null)
							onloadingRooms.remove(emptyRoomId);
						return;
					}
					// The id from the request is preferred; the item's own room id is used only
					// when the request carries none.
					String theRoomId = getRoomId(requst);
					if (theRoomId == null) {
						theRoomId = t.getRoomId();
					}
					if (theRoomId != null) {
						onloadingRooms.remove(theRoomId);
					}
					final String roomNickName = t.getNickName();
					LoadingRoomPortrait.putRoomAvatarInfo(t);
					// A group chat packet listener is registered for the room with the returned
					// nick name.
					MessageProcessingCenter.addGroupChatPacketListener(theRoomId,roomNickName);
					final String fTheRoomId = theRoomId;
					new Thread() {
						public void run() {
							// The temporary chat entry's "roomName" is updated and the room stored
							// before the refresh and chatRoomInfoChange broadcasts go out.
							TemporaryChatDb.update(fTheRoomId, null, "roomName",
									roomNickName);
							ChatRoomDbUtils
									.insertChatRoom(t);
							ChatActivityEnterclose
									.sendRefreshTempChatBroadcast();
							
							MessageProcessingCenter.sendBroadcast(BroadcastActions.chatRoomInfoChange,
									BroadcastActions.roomIdKey, fTheRoomId);
						};
					}.start();

				}
			};
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", roomId);
		YoYoClient.startRequestHadId(ApiConfig.getMucRoomById(), params,
				roomInfoHandler);
	}

	public static void updateRoomMembers(String roomId) {
		try {
			// Members are fetched through ContactActionUtil with the handler that refreshes the
			// avatar once they are stored; any throwable is swallowed.
			ContactActionUtil.requsetRoomMember(roomId,
					getRoomMemberResponseHandler(roomId));
		} catch (Throwable throwable) {
		}
	}
}

/*
 * Turns a fresh room-list reply into local state: onSuccess caches room avatar info on the calling
 * thread, then a new thread stores each room's members (or checks its member count when none came
 * back), calls doAfterSaveRoom per room and calls saveComplete at the end. insertTosql separately,
 * on its own thread, refreshes temporary-chat names and group listeners before writing rooms.
 * Subclasses override the two empty hooks to react.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ChatRoomUtil;
import net.quameto.guluguluapp.module.friend.utils.MessageProcessingCenter;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;

public class ChatRoomListResponseHandler extends ResponeHandler<ChatRoomListResponse> {

	public ChatRoomListResponseHandler() {
		super(true);
	}
	
	/**
	 * With isClear true, all group listeners are cleared first; each room then gets its temp-chat
	 * name updated and a listener added, and one refresh broadcast follows the loop.
	 */
	final void updataTempChatAndAddMsgListeners(List<ChatRoomItem> chatRooms, boolean isClear) {
		try {
			// add temp room and add packet listener
			if (isClear) {			
				MessageProcessingCenter.clearGroupMessageListener();
			}
			for(ChatRoomItem room : chatRooms){
				String roomId = room.getRoomId();
				TemporaryChatDb.update(roomId, null, "roomName", room.getNickName());
				MessageProcessingCenter.addGroupChatPacketListener(roomId, room.getNickName());
			}
			ChatActivityEnterclose.sendRefreshTempChatBroadcast();
		} catch (Throwable e) {
		}
	}

	@Override
	public void onFailure(ChatRoomListResponse response, Object data) {
	}
	
	@Override
	public void onSuccess(final ChatRoomListResponse response, final Object data) {
		// Null replies, a null room list and cached data end here, so neither hook runs.
		if (response == null || response.getMucRooms() == null || isCacheData(getMapRequstObj(data))) {
			return;
		}

		final List<ChatRoomItem> mucRooms = response.getMucRooms();
		
		LoadingRoomPortrait.putRoomAvatarInfos(mucRooms);

		new Thread() {
			public void run() {
				try {
					for (ChatRoomItem room : mucRooms) {
						List<RoomMemberPortraitUrl> members = room.getMembers();
						String roomId = room.getRoomId();
						if(room.getMembers() == null){
							ChatRoomUtil.checkMemeberCountAndUpdate(roomId, room.getRoomMemberCount());
						}else{
							ChatRoomDbUtils.updateRoomMembers(roomId, members);
						}
						
						boolean needUpdateAvatar = LoadingRoomPortrait
								.checkRoomAvatarEffective(roomId, members);
						doAfterSaveRoom(roomId, needUpdateAvatar);
					}
				} catch (Throwable e) {
				}
				
				// Called once the loop ends or stops on an error.
				saveComplete(response, data);
			};
		}.start();
	}

	/**
	 * chatRooms为保存在chatroom表中的群，
	 * chatRoom为所有的群
	 */
	public void insertTosql(final HashMap<String, String> params,
			final List<ChatRoomItem> chatRoom, final List<ChatRoomItem> chatRooms) {

		new Thread() {

			public void run() {
				try {
					// With chatRooms null or empty, the full chatRoom list is used and goes to
					// insertOrCheckRoomDb; otherwise only chatRooms is inserted. For example, an
					// empty chatRooms and five rooms in chatRoom clear the listeners and then add
					// five.
					boolean isClear = chatRooms == null || chatRooms.size() == 0;
					if (isClear) {
						updataTempChatAndAddMsgListeners(chatRoom, isClear);
						ChatRoomUtil.insertOrCheckRoomDb(params,
								chatRoom);
					} else {
						updataTempChatAndAddMsgListeners(chatRooms, isClear);
						ChatRoomDbUtils.insertChatRooms(chatRooms);
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	protected void saveComplete(ChatRoomListResponse response, Object data) {};
	
	protected void doAfterSaveRoom(String roomId, boolean needUpdateAvatar) {};

}

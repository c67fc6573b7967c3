/*
 * Saves a non-cached member-list reply on a background thread: users and room members are
 * inserted, then the room's member count, request flag and max users are updated. Subclasses can
 * supply an activity through getChatMemberActivity to get an avatar refresh on its UI thread, and
 * can override insertDbSuccess to act once saving ends.
 */
package net.quameto.guluguluapp.module.friend.been;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.utils.ChatRoomUtil;

public class ChatRoomMemberHanlder extends ResponeHandler<ChatRoomMemberResponse> {

	public ChatRoomMemberHanlder() {
		super(true);
	}
	
	protected void insertDbSuccess(String roomId, List<ChatMemberItem> members){};

	@Override
	public void onSuccess(final ChatRoomMemberResponse response, Object data) {
		if (data != null) {
			final HashMap<String, String> mapRequstObj = getMapRequstObj(data);
			if (mapRequstObj != null && !isCacheData(mapRequstObj)) {
				new Thread() {
					public void run() {
						try {
							final String roomId = mapRequstObj.get("roomId");
							List<ChatMemberItem> members = response.getData();
							if(members != null){
								// The refresh is posted only when an activity is supplied and the
								// stored count differs from the new list size, compared before the
								// new members are written.
								if(getChatMemberActivity() != null && ChatRoomDbUtils.getMemberCount(roomId) != members.size()){
									getChatMemberActivity().runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											ChatRoomUtil.notifyUpdateRoomAvatar(roomId);
										}
									});
								}
								UserDbUtils.insertChatMembers(members);
								ChatRoomDbUtils.insertRoomMembersWithAlias(roomId, members);
								
								ChatRoomDbUtils.update(roomId, "roomMemberCount", members.size());
								ChatRoomDbUtils.update(roomId, "isRequsetMember", 1);
								ChatRoomDbUtils.update(roomId, "maxUsers", response.maxUsers);
							}
							
							// Also reached when members is null, so overrides must accept a null
							// list.
							insertDbSuccess(roomId, members);
							
						} catch (Exception e) {
						}
					};
				}.start();
			}
		}
	}

	public Activity getChatMemberActivity() {
		return null;
	}
	
	@Override
	public void onFailure(ChatRoomMemberResponse response, Object data) {
		
	}

}

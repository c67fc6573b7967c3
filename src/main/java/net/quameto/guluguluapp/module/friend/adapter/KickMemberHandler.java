/*
 * Handles the server reply to a kick request sent by GroupMemberAdapter. On success it updates the
 * stored member count and member table, removes the kicked user from the adapter's list, drops the
 * room's cached portrait and redraws. It then passes the reply on to ChatRoomUtil as a Kick by the
 * current user. On failure it only hides the loading dialog, so both paths close the dialog opened
 * when the request started.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import java.util.List;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.MucMessageProcessResponse;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatRoomUtil;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

class KickMemberHandler extends ResponeHandler<MucMessageProcessResponse> {
	
	final GroupMemberAdapter owner;
	
	KickMemberHandler(GroupMemberAdapter owner) {
		this.owner = owner;
	}
	
	public void handleSuccess(MucMessageProcessResponse response, Object requestObj) {
		LoadingDialog.hideLoading();
		setCancelToast(true);
		
		// An exception in any step below skips the remaining steps without reporting it.
		try {
			if (owner.users != null) {
				// Counted before the kicked user leaves the list, so size minus one is the new
				// count (5 members store 4), clamped to 0 for an empty list.
				int memberCount = owner.users.size() - 1;
				ChatRoomDbUtils.update(owner.roomId, "roomMemberCount", memberCount < 0 ? 0 : memberCount);
			}
			
			// The kicked user's name is read back from the request's "userId" parameter.
			String kickedName = getMapRequstObj(requestObj).get("userId");
	        ChatRoomDbUtils.deleteRoomMember(owner.roomId, kickedName);

	        if (kickedName != null && owner.users != null) {
	        	removeUserItem(owner.users, kickedName);
	        }
	        
	        // Discards the cached portrait for this room after its membership changes.
	        LoadingRoomPortrait.removeBitmapById(owner.roomId);
	        owner.notifyDataSetChanged();
	        
	        // Falls back to the adapter's room name when the reply carries none.
	        if (response.getRoomName() == null) {
	        	response.setRoomName(owner.roomName);
	        }
	        
	        ChatRoomUtil.doAterSelfRoomDoing(response, YoYoEnum.MucSystemType.Kick, XmppUtils.getCurrentUserName(), kickedName);
		} catch (Exception e) {
		}
	}

	/**
	 * Removes only the first user whose name matches.
	 */
	private void removeUserItem(List<UserItem> users, String userId) {
		UserItem removedItem = null;
		for (UserItem item : users) {
			if (userId.equals(item.getUsername())) {
				removedItem = item;
				break;
			}
		}
		
		if (removedItem != null) {
			users.remove(removedItem);
		}
	}

	public void handleFailure(MucMessageProcessResponse response, Object requestObj) {
		setCancelToast(false);
        LoadingDialog.hideLoading();
	}

	/**
	 * Both callbacks delegate to the handle methods above.
	 */
	@Override
	public void onFailure(MucMessageProcessResponse response, Object requestObj) {
		handleFailure(response, requestObj);
	}

	@Override
	public void onSuccess(MucMessageProcessResponse response, Object requestObj) {
		handleSuccess(response, requestObj);
	}
}

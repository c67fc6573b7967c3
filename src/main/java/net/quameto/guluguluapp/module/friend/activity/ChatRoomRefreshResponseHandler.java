/*
 * Passes the room item from a room refresh request to GroupChatActivity.updateRoomInfo whether the
 * request succeeds or fails. updateRoomInfo therefore also receives whatever item arrives on the
 * failure path and has to cope with it.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;

class ChatRoomRefreshResponseHandler extends ResponeHandler<ChatRoomItem>{
	final GroupChatActivity activity;
	ChatRoomRefreshResponseHandler(GroupChatActivity activity){
		this.activity = activity;
	}
	public void handleSuccess(ChatRoomItem response, Object requestObj) {
		activity.updateRoomInfo(response);
	}
	public void handleFailure(ChatRoomItem response, Object requestObj) {
		activity.updateRoomInfo(response);
	}
	@Override
	public void onFailure(ChatRoomItem response, Object requestObj) {
		handleFailure(response, requestObj);
	}
	@Override
	public void onSuccess(ChatRoomItem response, Object requestObj) {
		handleSuccess(response, requestObj);
	}
}

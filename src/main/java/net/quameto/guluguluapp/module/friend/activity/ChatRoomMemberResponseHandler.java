/*
 * Takes the member list from a chat room member response and stores it and its size on the group
 * chat activity. It then starts LoadAliasThread to fill in friend aliases in the background and
 * hands the list to the adapter.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.friend.been.ChatMemberItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomMemberHanlder;
import net.quameto.guluguluapp.module.friend.been.ChatRoomMemberResponse;

class ChatRoomMemberResponseHandler extends ChatRoomMemberHanlder {

	final GroupChatActivity activity;
	
	ChatRoomMemberResponseHandler(GroupChatActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onSuccess(ChatRoomMemberResponse response, Object requstObject) {
		super.onSuccess(response, requstObject);
		ArrayList<ChatMemberItem> data = response.getData();
		if (data != null && data.size() > 0) {
			activity.chatMembers = data;
			activity.roomMemberCount = activity.chatMembers.size();
			new LoadAliasThread(this).start();
		}
		// This also runs when the response has no members, so the adapter then gets whatever list
		// the activity already held.
		activity.adapter.setChatMembers(activity.chatMembers);
	}
	

}

/*
 * Background thread that reads a chat room's members from the local database into the activity's
 * members field and then calls removeSelfFromList.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;

class ChatRoomMembersLoader  extends Thread{
	final AppointChatRoomManagerActivity activity;
	ChatRoomMembersLoader(AppointChatRoomManagerActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.members = ChatRoomDbUtils.queryRoomMembers(activity.roomId);
		activity.removeSelfFromList();
	}

}

/*
 * Writes the chat rooms of one list response to the local database on a separate thread; the
 * handler starts it only for a non-empty, non-cached response.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.module.friend.been.ChatRoomListResponse;

class ChatRoomCacheThread extends Thread{

	final ChatRoomListHandler handler;

	final ChatRoomListResponse response;

	ChatRoomCacheThread(ChatRoomListHandler handler, ChatRoomListResponse response){
		this.handler = handler;
		this.response = response;
	}

	@Override
	public void run() {
		ChatRoomDbUtils.insertChatRooms(response.getMucRooms());
	}

}

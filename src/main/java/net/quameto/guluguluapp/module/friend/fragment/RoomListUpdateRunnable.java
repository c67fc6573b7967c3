/*
 * Runs ChatRoomListHandler.handleRoomList with a saved response and its request map. It is posted
 * from saveComplete to the UI thread, where the adapter and the list views must be updated.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import java.util.HashMap;

import net.quameto.guluguluapp.module.friend.been.ChatRoomListResponse;

class RoomListUpdateRunnable implements java.lang.Runnable {
    final ChatRoomListHandler outer;
    final Object data;
    final ChatRoomListResponse response;

    RoomListUpdateRunnable(ChatRoomListHandler handler, Object data, ChatRoomListResponse response) {
        this.outer = handler;
        this.data = data;
        this.response = response;
    }

    public void run() {
        // data must be a HashMap, or the cast throws ClassCastException.
        HashMap map = (HashMap) data;
        outer.handleRoomList(response, map);

    }
}

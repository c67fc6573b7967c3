/*
 * Runnable that carries one response and its request object so the load handler's handleResponse
 * can run later on the UI thread. run casts the request object to a String map, which throws if it
 * is anything else.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.HashMap;

import net.quameto.guluguluapp.module.friend.been.ChatRoomListResponse;

class ChatRoomListUiUpdater implements Runnable {
  ChatRoomListUiUpdater(ChatRoomListLoadHandler handler, Object obj, ChatRoomListResponse response) {
    this.handler = handler;
    data = obj;
    this.response = response;
  }

  @Override
  public void run() {
    HashMap<String, String> requestParams = (HashMap<String, String>) data;
    handler.handleResponse(response, requestParams);
  }

  final ChatRoomListLoadHandler handler;
  final Object data;
  final ChatRoomListResponse response;
}

/*
 * After the user leaves a room, removes that room from the room list adapter by the given value
 * and then reloads the list.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.module.friend.utils.OutChatRoom;
import net.quameto.guluguluapp.module.friend.utils.OutChatRoom.OutRoomCallback;

class ChatRoomOutCallback extends OutRoomCallback
{
  ChatRoomOutCallback(ChatRoomListActivity chatRoomListActivity, OutChatRoom outChatRoom)
  {
    // OutRoomCallback is an inner class of OutChatRoom, so the superclass constructor needs
    // outChatRoom as its enclosing instance.
    outChatRoom.super();
    activity = chatRoomListActivity;
  }

  @Override
  public void run(String rn)
  {
    activity.listAdapter.removeRoom(rn);
    activity.reloadList();
  }

  final ChatRoomListActivity activity;
}

/*
 * Click listener that starts the room search on the chat room list screen; the clicked view is
 * ignored.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class ChatRoomListClickListener implements View.OnClickListener
{
  ChatRoomListClickListener(ChatRoomListActivity roomListActivity)
  {
    activity = roomListActivity;
  }

  @Override
  public void onClick(View v)
  {
    activity.searchRooms();
  }

  final ChatRoomListActivity activity;
}

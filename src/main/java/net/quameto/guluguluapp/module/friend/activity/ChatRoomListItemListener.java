/*
 * Routes item actions from the room list to the activity. Selecting a room opens the limited-hint
 * screen and waits for its result. Removal and limit relief are delegated to activity methods,
 * with limit relief passing only the room id.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;

import net.quameto.guluguluapp.module.friend.adapter.OnRoomItemActionListener;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;

class ChatRoomListItemListener implements OnRoomItemActionListener
{

  ChatRoomListItemListener(ChatRoomListActivity roomListActivity)
  {
    activity = roomListActivity;
  }

  @Override
  public void onRoomSelected(ChatRoomItem room)
  {
    // The room travels under the "chatRoomItem" extra, and leaveRequestCode lets the activity
    // recognise the result when that screen closes.
    Intent intent = new Intent(activity.getContext(), ChatRoomLimitedHintActivity.class);
    intent.putExtra("chatRoomItem", room);
    activity.startActivityForResult(intent, ChatRoomListActivity.leaveRequestCode);
  }

  @Override
  public void onRoomRemove(ChatRoomItem room)
  {
    activity.handleRoomAction(room);
  }

  @Override
  public void onRoomLimitRelieve(ChatRoomItem room)
  {
    activity.clearRoomLimit(room.getRoomId());
  }

  final ChatRoomListActivity activity;
}

/*
 * Background thread that stores the members adapter's current users for roomId in the database,
 * then removes the room's portrait bitmap from the loader. If the insert throws, the stack trace
 * is printed and the bitmap removal is skipped.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;

class RoomMembersSaveThread extends Thread
{
  final ChatMembersActivity activity;
  RoomMembersSaveThread(ChatMembersActivity _activity)
 {
    activity = _activity;
  }

  @Override
  public void run() {

    try
    {
      ArrayList<UserItem> roomMembersSave = activity.membersAdapter.getUsers();
      ChatRoomDbUtils.insertRoomMembers(activity.roomId, roomMembersSave);
      LoadingRoomPortrait.removeBitmapById(activity.roomId);
    }catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}

/*
 * Background thread that writes one username into the "creator" field of the members screen's
 * roomId; database errors are swallowed.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;

class CreatorSaveThread extends Thread
{
  final ChatMembersResponseHandler owner;
  final String username;
  CreatorSaveThread(ChatMembersResponseHandler responseHandler, String _username)
  {
    owner = responseHandler;
    username = _username;
  }

  @Override
  public void run()
  {
    try
    {
      ChatRoomDbUtils.update(owner.activity.roomId, "creator", username);
    } catch(Exception e)
    {
    }
  }
}

/*
 * Reply to a friend check that exposes its integer isFriend field as a boolean, true only when the
 * field equals 1, so the default 0 reads as not a friend.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;

class FriendCheckResponse extends Response
{
  private int isFriend;
  final SingleChatActivity activity;

  FriendCheckResponse(SingleChatActivity activity)
  {
    this.activity = activity;
  }

  public boolean isFriend()
  {
    return this.isFriend == 1;
  }
}

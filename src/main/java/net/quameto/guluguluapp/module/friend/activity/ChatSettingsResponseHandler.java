/*
 * Response handler for a room-info request that passes the result to applyRoomInfo on both success
 * and failure, together with the flag fixed at construction.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;

class ChatSettingsResponseHandler extends ResponeHandler<ChatRoomItem>
{
  ChatSettingsResponseHandler(ChatSettingsActivity activity, boolean flag)
  {
    this.activity = activity;
    this.flag = flag;
  }

  /**
   * Failure and success take the same path, so applyRoomInfo receives whatever item the response
   * carries in either case.
   */
  public void onFailureRoom(ChatRoomItem item, Object requestObj)
  {
    activity.applyRoomInfo(flag, item);
  }

  public void onSuccessRoom(ChatRoomItem item, Object requestObj)
  {
    activity.applyRoomInfo(flag, item);
  }

  @Override
  public void onFailure(ChatRoomItem response, Object requestObj)
  {
    onFailureRoom(response, requestObj);
  }

  @Override
  public void onSuccess(ChatRoomItem response, Object requestObj)
  {
    onSuccessRoom(response,requestObj);
  }

  final ChatSettingsActivity activity;
  final boolean flag;
}

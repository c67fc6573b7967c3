/*
 * Handles results of room operations started from the room list, and the request map decides which
 * result it is. An "isLimited" key means a room limit was lifted: it is cleared in the adapter and
 * database, then the list reloads. The ban action key means the long-pressed room was unbanned:
 * the flag is cleared in the database and model, and temporary chats are told to refresh.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.HashMap;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;

/**
 * 群操作结果回调
 */
class ChatRoomStatusResponseHandler extends ResponeHandler<Response>
{
  ChatRoomStatusResponseHandler(ChatRoomListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(Response response, Object requestObj)
  {
    LoadingDialog.hideLoading();
  }

  @Override
  public void onSuccess(Response response, Object requestObj)
  {
    LoadingDialog.hideLoading();

    HashMap<String, String> map = getMapRequstObj(requestObj);
    if (map.containsKey("isLimited"))
    {
      String roomId = map.get("roomId");
      activity.listAdapter.clearLimit(roomId);
      try
      {
        // A database failure is swallowed, so the adapter change and the reload still happen.
        ChatRoomDbUtils.update(roomId, "isLimited", 0);
      } catch (Exception e)
      {
      }
      activity.reloadList();
    }
    else if (map.containsKey(ContactActionUtil.BanRoomAction))
    {

      // 清除禁言标记
      ChatRoomDbUtils.update(activity.longPressedRoom.getRoomId(), "isBan",0);
      LoadingDialog.hideLoading();
      activity.longPressedRoom.setIsBan(0);
      activity.listAdapter.notifyDataSetChanged();
      // Broadcasts so that temporary chat lists pick up the room's cleared ban state.
      ChatActivityEnterclose.sendRefreshTempChatBroadcast();
    }
  }

  final ChatRoomListActivity activity;
}

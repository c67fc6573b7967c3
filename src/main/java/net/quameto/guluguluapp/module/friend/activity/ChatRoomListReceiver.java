/*
 * Keeps the room list screen in step with broadcasts. Depending on the action it reloads the list,
 * renames a room in the main and search adapters, redraws after member changes, or removes a room
 * the user was kicked out of. Renames and removals edit the adapter's room items in place and then
 * notify the adapter.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.quameto.guluguluapp.module.friend.adapter.ChatRoomMemberAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.util.BroadcastActions;

class ChatRoomListReceiver extends BroadcastReceiver
{
  final ChatRoomListActivity activity;

  ChatRoomListReceiver(ChatRoomListActivity chatRoomListActivity)
  {
    super();
    activity = chatRoomListActivity;
  }

  /**
   * 通过roomId查找相关的群项
   */
  private ChatRoomItem findRoomById(String roomId)
  {
    // Linear search that returns the first room whose id equals roomId. It returns null for a null
    // id, a missing list or no match.
    List<ChatRoomItem> items = activity.listAdapter.getRoomItems();
    ChatRoomItem temp = null;
    if (roomId != null && items != null)
    {
      if (roomId != null && items != null)
      {
        for (ChatRoomItem itm : items)
        {
          if (roomId.equals(itm.getRoomId()))
          {
            temp = itm;
            break;
          }
        }
      }
    }
    return temp;
  }

  /**
   * Renames the first matching room in the given adapter and redraws only that adapter. A null
   * intent or adapter, missing extras, or no match leave it untouched.
   */
  private void updateNickName(Intent intent, ChatRoomMemberAdapter adapter)
  {
    if(intent == null || adapter == null)
      return;
    List<ChatRoomItem> items = adapter.getRoomItems();
    if(items != null)
    {
      String roomId = intent.getStringExtra(BroadcastActions.roomIdKey);
      String nickName = intent.getStringExtra(BroadcastActions.roomNameKey);

      if (roomId != null && nickName != null)
      {
        for (ChatRoomItem item : items)
        {
          if (roomId.equals(item.getRoomId()))
          {
            item.setNickName(nickName);
            adapter.notifyDataSetChanged();
            break;
          }
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {

    String action = intent.getAction();

    if (BroadcastActions.getNotifyAddChatRoomAction().equals(action))
    {
      // A newly added room triggers a full reload instead of an in-place insert.
      activity.reloadList();
    }
    else if(BroadcastActions.modifyRoomNameAction.equals(action))
    {
      // 更新对应群的群名称
      updateNickName(intent, activity.listAdapter);
      // Both adapters are updated, so an open search result shows the new name too.
      updateNickName(intent, activity.searchAdapter);
    }
    else if (BroadcastActions.chatRoomMemberChange.equals(action))
   {
      activity.listAdapter.notifyDataSetChanged();
    }
    else if(BroadcastActions.memberModifyRoomname.equals(action))
    {
      // This action carries the room under the jid key and the getRoomName key rather than
      // roomIdKey and roomNameKey, and it updates only the main list.
      String key = BroadcastActions.getRoomJidKey();
      String roomJid = intent.getStringExtra(key);

      key = BroadcastActions.getRoomName();
      String roomName = intent.getStringExtra(key);

      // 更新jid指定的群的名称
      if(roomName != null)
      {
        ChatRoomItem roomItem = findRoomById(roomJid);

        if(roomItem != null)
        {
          roomItem.setNickName(roomName);
          activity.listAdapter.notifyDataSetChanged();
        }
      }
    }
    else if(BroadcastActions.getKickOutChatRoomAction().equals(action))
    {
      String roomId = intent.getStringExtra(BroadcastActions.roomIdKey);
      List<ChatRoomItem> items = activity.listAdapter.getRoomItems();
      // items is the adapter's own list, so removing the found room from it removes the row once
      // the adapter is notified; with no match nothing changes.
      ChatRoomItem roomItem = findRoomById(roomId);
      if(roomItem != null)
      {
        items.remove(roomItem);
        activity.listAdapter.notifyDataSetChanged();
      }
    }
  }
}

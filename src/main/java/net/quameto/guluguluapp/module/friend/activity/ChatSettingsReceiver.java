/*
 * Keeps the chat settings screen in step with broadcasts. Rename and kick-out actions apply only
 * when the broadcast's room id equals targetId. A member rename updates the subject text and
 * reloads the nickname setting, a kick-out closes the screen, and a blacklist change restarts the
 * background sync for any room.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.quameto.guluguluapp.util.BroadcastActions;

class ChatSettingsReceiver extends BroadcastReceiver
{

  ChatSettingsReceiver(ChatSettingsActivity settingsActivity)
  {
    activity = settingsActivity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {

    String action = intent.getAction();
    if(BroadcastActions.memberModifyRoomname.equals(action))
    {
      String key = BroadcastActions.getRoomJidKey();
      String roomId = intent.getStringExtra(key);
      // 更新该群的名称信息
      if(roomId != null && roomId.equals(activity.targetId))
      {
        key = BroadcastActions.getRoomName();
        String roomName = intent.getStringExtra(key);
        // Unlike the modifyRoomNameAction branch, this one sets only the displayed text and leaves
        // activity.subject unchanged.
        activity.setSubjectText(roomName);
        activity.loadShowNickName();
      }
    }
    else if(BroadcastActions.getKickOutChatRoomAction().equals(action))
    {
      // 从群中被踢出，如果当前聊天界面正是该群的界面，则finish
      String roomId = intent.getStringExtra(BroadcastActions.roomIdKey);
      if(roomId != null && roomId.equals(activity.targetId))
      {
        activity.finish();
      }
    }
    else if(BroadcastActions.getBlacklistedChangeAction().equals(action))
    {
      // 黑名单发生变化
      activity.runBackgroundSync();
    }
    else if(BroadcastActions.modifyRoomNameAction.equals(action))
    {
      String roomName = intent.getStringExtra(BroadcastActions.roomNameKey);
      String roomId = intent.getStringExtra(BroadcastActions.roomIdKey);
      // 更新该群的名称信息
      if(roomId != null && roomId.equals(activity.targetId))
      {
        // A missing or empty name is ignored, so the subject is never blanked.
        if(!TextUtils.isEmpty(roomName))
        {
          activity.subject = roomName;
          activity.setSubjectText(activity.subject);
        }
      }
    }
  }

  final ChatSettingsActivity activity;
}

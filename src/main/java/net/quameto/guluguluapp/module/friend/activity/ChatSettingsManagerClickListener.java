/*
 * Lets a room creator with other members appoint managers; everyone else gets the leave-room
 * dialog.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.view.View;

class ChatSettingsManagerClickListener implements android.view.View.OnClickListener
{

  ChatSettingsManagerClickListener(ChatSettingsActivity chatRoomManagerAdapter)
  {
    activity = chatRoomManagerAdapter;
  }

  @Override
  public void onClick(View v) {
    // A sole member always gets the leave dialog, even as creator; only a creator with other
    // members reaches the appoint screen with the room id and member list.
    if(activity.isSoleMember() || !activity.isCreator){
      activity.showLeaveRoomDialog();
    }
    else{
      Intent intent = new Intent(activity.getContext(), AppointChatRoomManagerActivity.class);
      intent.putExtra("roomId", activity.targetId);
      intent.putExtra("members", activity.roomMembers);
      activity.startActivity(intent);
    }
  }


  final ChatSettingsActivity activity;
}

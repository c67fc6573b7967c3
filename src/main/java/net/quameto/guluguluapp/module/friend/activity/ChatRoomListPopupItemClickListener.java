/*
 * Handles a tap on any item of the ban popup. The position is ignored: the dialog is closed and
 * the activity's unban action runs.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

class ChatRoomListPopupItemClickListener implements AdapterView.OnItemClickListener
{
  ChatRoomListPopupItemClickListener(ChatRoomListActivity chatRoomListActivity)
  {
    activity = chatRoomListActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    activity.banDialog.dismiss();
    activity.unbanRoom();
  }

  final ChatRoomListActivity activity;
}

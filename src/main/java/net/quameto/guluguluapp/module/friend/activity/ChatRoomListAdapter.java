/*
 * Room list adapter that resizes the activity's footer whenever its data changes. The footer gets
 * the a_40 dimension while the list has rows and zero height when it is empty.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.adapter.ChatRoomMemberAdapter;

class ChatRoomListAdapter extends ChatRoomMemberAdapter
{

  ChatRoomListAdapter(ChatRoomListActivity roomListActivity)
  {
    super();
    activity = roomListActivity;
  }

  @Override
  public void notifyDataSetChanged() {
    activity.setFooterHeight(activity.listAdapter.getCount() > 0 ? (int) activity.getDimension(R.dimen.a_40) : 0);
    super.notifyDataSetChanged();
  }

  final ChatRoomListActivity activity;
}

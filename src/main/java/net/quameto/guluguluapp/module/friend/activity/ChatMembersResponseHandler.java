/*
 * Receives the group member list and rebuilds the members activity's shared roomMembers list in
 * place. It marks the owner in the adapter and then hands the list to the adapter. When the data
 * came from the network rather than the cache, the owner's username is written to the local
 * database on a background thread. A null response changes nothing.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.friend.been.ChatMemberItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomMemberHanlder;
import net.quameto.guluguluapp.module.friend.been.ChatRoomMemberResponse;
import net.quameto.guluguluapp.module.friend.been.UserItem;

/**
 * 群成员接口回调
 */
class ChatMembersResponseHandler extends ChatRoomMemberHanlder
{

  ChatMembersResponseHandler(ChatMembersActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public Activity getChatMemberActivity() {
    // Reports no activity once the screen is destroyed, so callers get null instead of a finished
    // activity.
    return activity.destroyed ? null : activity;
  }

  @Override
  public void onFailure(ChatRoomMemberResponse response, Object requestObj)
  {
  }

  @Override
  public void onSuccess(ChatRoomMemberResponse response, Object requestObj)
  {
    super.onSuccess(response, requestObj);

    String creator = null;
    if (response != null)
    {
      ArrayList<ChatMemberItem> members = response.getData();
      if (members != null)
      {
        // Reusing and clearing the existing list keeps the same list object rather than swapping
        // in a new one on every response.
        if (activity.roomMembers == null)
          activity.roomMembers = new ArrayList<UserItem>();
        else
          activity.roomMembers.clear();
        for (ChatMemberItem m : members)
        {
          if (m.isCreator())
          {
            // If several members are flagged as creator, the last one seen becomes the owner, both
            // in the adapter and in the database write.
            creator = m.getUsername();
            // 群主的头像状态置空
            activity.membersAdapter.setOwner(creator);
          }
          activity.roomMembers.add(m);
        }

        // Only network results are written back; a cached result came from the database already.
        boolean isCache = isCacheData(requestObj);

        if (!isCache)
        {
          // 当是网络数据时，也更新数据库
          if(creator != null)
            new CreatorSaveThread(ChatMembersResponseHandler.this, creator).start();
        }
      }
      else
      {
        // A response without data sets the shared list to null, and that null is what the adapter
        // receives below.
        activity.roomMembers = null;
      }
      activity.membersAdapter.setUsers(activity.roomMembers);
    }
  }

  final ChatMembersActivity activity;
}

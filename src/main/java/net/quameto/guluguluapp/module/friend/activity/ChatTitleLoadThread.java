/*
 * Loads the history screen's title off the UI thread, using the room's nickname when targetId is
 * set and otherwise the user's nickname. It then posts the result, which may be null, to the UI
 * thread through SetTitleRunnable.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class ChatTitleLoadThread extends Thread
{

    ChatTitleLoadThread(FindChatHistoryActivity historyActivity)
    {
        super();
        activity = historyActivity;
    }

    @Override
    public void run()
    {
        String title = null;
        if(activity.targetId != null)
        {
            ChatRoomItem room = ChatRoomDbUtils.queryChatRoom(activity.targetId);
            if(room != null)
                title = room.getNickName();
        } else
        {
            UserItem user = UserDbUtils.queryUser(activity.userName);
            if(user != null)
                title = user.getNickname();
        }
        // Title bar changes must happen on the UI thread, and a null title makes SetTitleRunnable
        // fall back to a default string.
        activity.runOnUiThread(new SetTitleRunnable(this, title));
    }

    final FindChatHistoryActivity activity;
}

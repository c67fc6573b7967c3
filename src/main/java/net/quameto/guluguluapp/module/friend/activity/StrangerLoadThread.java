/*
 * Searches chat messages for the pending terms off the UI thread, sorts them, and keeps only
 * one-to-one chats whose user is not among the current friends. The filtered list goes to
 * StrangerAdapterUpdater, or StrangerEmptyAdapterUpdater runs when the search returns null.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.module.friend.utils.UpdateTempChatListUtil;

class StrangerLoadThread extends Thread {
    final StrangerActivity activity;

    StrangerLoadThread( final StrangerActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        List<ChatMessage> messages = ChatMessageDbHelper.searchMessage(this.activity.pendingIds);
        if (messages != null) {
            UpdateTempChatListUtil.sortMessage(messages);
            List friends = ChatUtils.getFriends();
            // Friends are copied into a new list before the loop, so every containsFriend check
            // sees the same snapshot.
            ArrayList friendList = new ArrayList(friends);
            List<ChatMessage> strangers = new ArrayList();
            for(int i = 0; i < messages.size(); i++) {
                ChatMessage message = messages.get(i);
                if(!message.isGroupChat()) {
                    if(!this.activity.containsFriend(message.getUserName(), friendList)){
                        strangers.add(message);
                    }
                }
            }
            // Results are posted only while the activity still has a context; the null-result path
            // posts without this check.
            if(this.activity.getContext() != null){
                this.activity.runOnUiThread(new StrangerAdapterUpdater(this, strangers));

            }
        } else {
            this.activity.runOnUiThread(new StrangerEmptyAdapterUpdater(this));
        }
    }
}

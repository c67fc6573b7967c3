/*
 * Syncs the temporary chat entry with the newest stored message for this room and user, off the UI
 * thread. It requests one message, passing the current time. When none comes back the temporary
 * entry is deleted, otherwise that message is stored as the temporary message. A refresh broadcast
 * is sent either way.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class RefreshTempChatThread extends Thread {
    final ChatBaseActivity activity;

    RefreshTempChatThread(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<ChatMessage> messages = activity.chatHistory.getChatMessage(activity.roomId, activity.userName,
                XmppUtils.getCurrentTime(), 1);
        ChatMessage lastMessage = null;
        // A null or empty result leaves lastMessage null, which selects deletion below.
        if (messages != null && messages.size() != 0) {
            lastMessage = messages.get(0);
        }
        if (lastMessage == null) {
            TemporaryChatDb.delOneTempMsg(activity.roomId, activity.userName);
        } else {
            TemporaryChatDb.insertTempMessage(lastMessage);
        }
        ChatActivityEnterclose.sendRefreshTempChatBroadcast();
    }
}

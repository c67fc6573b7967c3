/*
 * Resets the recent chat's temporary entry on a background thread. The reset and the refresh
 * broadcast happen only when an entry exists with a new-message count above zero, so a chat with
 * no new messages sends no broadcast.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class ResetTempMessageThread extends Thread {
    final ChatBaseActivity activity;

    ResetTempMessageThread(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChatMessage tempMessage = TemporaryChatDb.queryTempMessage(activity.recentChat.getRoomId(), activity.recentChat.getUserName());
        if (tempMessage != null && tempMessage.getNewMessageCount() > 0) {
            TemporaryChatDb.resetMessage(activity.recentChat.getRoomId(), activity.recentChat.getUserName());
            ChatActivityEnterclose.sendRefreshTempChatBroadcast();
        }
    }

}

/*
 * Deletes one stranger conversation off the UI thread. Its temporary chat entry is always removed
 * by room id and user name, and the full single-chat history only when clearAll is set.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class StrangerDeleteThread extends Thread {
    final StrangerActivity activity;
    final ChatMessage message;
    final boolean clearAll;

    StrangerDeleteThread(StrangerActivity activity, ChatMessage message, boolean clearAll) {
        this.activity = activity;
        this.message = message;
        this.clearAll = clearAll;
    }

    @Override
    public void run() {
        String from = this.message.getUserName();
        TemporaryChatDb.delOneTempMsg(this.message.getRoomId(), from);

        if (this.clearAll) {
            ChatMessageDbHelper.clearSingleChatHistory(from);
        }
        // The refresh broadcast is sent after the deletions, so any list reloaded in response no
        // longer contains the entry.
        ChatActivityEnterclose.sendRefreshTempChatBroadcast();
    }
}

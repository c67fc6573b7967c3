/*
 * Off the UI thread, sets newMsgCount to 0 in the temporary chat row for the tapped conversation,
 * keyed by room id and user name. It then broadcasts a temporary chat refresh. This brings the
 * stored count in line with the in-memory count, which the click listener has already reset.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class TempChatReadThread extends Thread {
    final StrangerChatItemClickListener listener;
    final ChatMessage localChatMessage;

    TempChatReadThread(StrangerChatItemClickListener strangerChatItemClickListener, ChatMessage localChatMessage) {
        this.listener = strangerChatItemClickListener;
        this.localChatMessage = localChatMessage;
    }

    @Override
    public void run() {
        TemporaryChatDb.update(this.localChatMessage.getRoomId(), this.localChatMessage.getUserName(), "newMsgCount", Integer.valueOf(0));
        ChatActivityEnterclose.sendRefreshTempChatBroadcast();
    }
}

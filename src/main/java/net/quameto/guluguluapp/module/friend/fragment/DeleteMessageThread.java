/*
 * Background thread that deletes one temporary chat message record from TemporaryChatDb. The
 * record is keyed by the message's room id and user name, and the work runs off the UI thread once
 * the thread is started.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;

class DeleteMessageThread extends Thread {
    final TempChatListFragment fragment;
    final ChatMessage message;

    DeleteMessageThread(TempChatListFragment fragment, ChatMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    public void run() {
        String roomId = message.getRoomId();
        String account = message.getUserName();
        TemporaryChatDb.delOneTempMsg(roomId, account);
    }
}

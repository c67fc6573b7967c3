package net.quameto.guluguluapp.module.friend.utils;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;

/**
 * Marks the messages read in the database, off the UI thread.
 */
final class MessageRelayCenter$1 extends Thread {
    final ArrayList setReadMessages;

    MessageRelayCenter$1(ArrayList messages) {
        setReadMessages = messages;
    }

    @Override
    public void run() {
        // roomId is read at run time, so a chat switch before the thread runs can pick the wrong
        // table.
        ChatMessageDbHelper.setMessageStateToRead(setReadMessages, MessageRelayCenter.roomId != null);
    }
}

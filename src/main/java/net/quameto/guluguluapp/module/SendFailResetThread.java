/*
 * Runs two database calls off the main thread that put sending chat messages, and then sending
 * topic posts, into the send-fail state.
 */
package net.quameto.guluguluapp.module;

import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.TopicPostDb;

class SendFailResetThread extends Thread {
    @Override
    public void run() {
        ChatMessageDbHelper.putAllSendingMessageToSendFail();

        TopicPostDb.putAllSendingPostToSendFail();
    }

    final YoYoApplication owner;

    SendFailResetThread(YoYoApplication application) {
        owner = application;
    }

}

/*
 * Marks one message as failed to send, on a background thread. It passes the message id and the
 * activity's group-chat flag to the processing center.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.MessageProcessingCenter;
import net.quameto.guluguluapp.util.YoYoEnum.MessageState;

class MarkSendFailedThread extends Thread {
    final ChatBaseActivity activity;
    final ChatMessage message;

    MarkSendFailedThread(ChatBaseActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        MessageProcessingCenter.setMessageSendState(message.getMessageId(), activity.isGroupChat, MessageState.SendFail);
    }

}

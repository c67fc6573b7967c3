package net.quameto.guluguluapp.module.friend.utils;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;

/**
 * Runs on the Looper of the thread that called init; the listener is called even if merging
 * failed, and then gets null.
 */
class MessageRelayCenter$MyHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        ArrayList<ChatMessage> temps = (ArrayList<ChatMessage>) msg.obj;
        if (temps != null) {
            MessageRelayCenter$NewMessageInfo newMessageInfo = null;
            try {
                newMessageInfo = MessageRelayCenter.receivedMessage(temps);
            } catch (Throwable e) {
            }
            if (MessageRelayCenter.receiveMessageListener != null) {
                MessageRelayCenter.receiveMessageListener.onReceiveMessage(newMessageInfo);
            }
        }
    }
}

/*
 * Prepares an outgoing message off the UI thread by filling its content JSON and then saving it as
 * sending. It then hands the message to PostSendRunnable on the UI thread for display or upload.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;

class SendMessageThread extends Thread {
    final ChatBaseActivity activity;
    final ChatMessage message;

    SendMessageThread(ChatBaseActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.fillContentJson(message);
        activity.saveSendingMessage(message);
        activity.runOnUiThread(new PostSendRunnable(this));
    }

}

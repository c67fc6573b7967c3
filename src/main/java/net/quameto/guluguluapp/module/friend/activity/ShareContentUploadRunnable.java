/*
 * Runs on the UI thread after confirmShare. It starts the message sending and file upload centers,
 * then finishes the activity at once only when no share target is set.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.module.friend.utils.MessageSendingCenter;
import net.quameto.guluguluapp.module.friend.utils.MessageUploadFileCenter;

class ShareContentUploadRunnable implements Runnable {
    final ShareContentLoadThread thread;

    ShareContentUploadRunnable(ShareContentLoadThread shareThread) {this.thread = shareThread;}

    @Override
    public void run() {
        MessageSendingCenter.sendMessage();
        MessageUploadFileCenter.uploadFile();
        // When a target is set, the activity stays open here; ShareContentSendReceiver finishes it
        // once a send state arrives.
        if (this.thread.activity.target == null)
            this.thread.activity.finishWithResult();
    }
}

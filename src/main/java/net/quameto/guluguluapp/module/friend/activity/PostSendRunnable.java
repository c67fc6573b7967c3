/*
 * Finishes a send on the UI thread after SendMessageThread has prepared and saved the message. It
 * clears unread state when there is any, then either uploads the attached file or shows the
 * message directly. In group chats it also updates the member count before requesting read counts
 * for the shown messages.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.module.friend.utils.MessageUploadFileCenter;

class PostSendRunnable implements Runnable {
    final SendMessageThread sendThread;

    PostSendRunnable(SendMessageThread sendThread) {
        this.sendThread = sendThread;
    }

    @Override
    public void run() {
        if (sendThread.activity.chatHistory.getUnreadMsgIdsCount() != 0) {
            sendThread.activity.resetUnread(true);
        }
        // A message with a file path goes through the upload center instead of being passed to
        // onNewMessage here.
        if (sendThread.message.getFilePath() != null) {
            MessageUploadFileCenter.uploadFile(sendThread.message);
        } else {
            sendThread.activity.onNewMessage(sendThread.message);
        }
        // 如果是群聊
        if (sendThread.activity.isGroupChat) {
            sendThread.activity.chatHistory.setRoomMemberCount(sendThread.activity.roomMemberCount);
            sendThread.activity.chatHistory.requsetMessageReadCount(sendThread.activity.adapter.getMessages());
        }
    }

}

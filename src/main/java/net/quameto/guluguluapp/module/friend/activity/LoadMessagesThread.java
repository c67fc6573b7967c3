/*
 * Runs the initial chat history query by time, starting from 0, on a background thread so the UI
 * thread is not blocked.
 */
package net.quameto.guluguluapp.module.friend.activity;

class LoadMessagesThread extends Thread {
    final ChatBaseActivity activity;

    LoadMessagesThread(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatHistory.selectMessagesByTime(0, false, false, true, true);
    }

}

/*
 * On the UI thread, redraws the right title button from the friend state just read, then loads
 * chat history unless the activity's loading flag is already set.
 */
package net.quameto.guluguluapp.module.friend.activity;

class SingleChatFriendUpdater implements Runnable {
    final SingleChatFriendThread thread;
    SingleChatFriendUpdater(final SingleChatFriendThread thread) {this.thread = thread;}
    @Override
    public void run() {
        this.thread.activity.updateRightButton(false);
        if (!this.thread.activity.loading)
            this.thread.activity.initChatHistory();
    }
}

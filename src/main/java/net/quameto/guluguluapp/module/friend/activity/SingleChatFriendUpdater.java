package net.quameto.guluguluapp.module.friend.activity;

class SingleChatFriendUpdater implements Runnable {
    final SingleChatFriendThread thread;
    SingleChatFriendUpdater(final SingleChatFriendThread thread) {this.thread = thread;}
    @Override
    public void run() {
        SingleChatActivity.access$4100(this.thread.activity, false);
        // History is loaded only once, on the first refresh.
        if (!this.thread.activity.historyLoaded)
            this.thread.activity.loadHistory();
    }
}

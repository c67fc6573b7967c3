/*
 * Scrolls the message list to its first row after a first-page load, first removing its own
 * pending posts from the title bar.
 */
package net.quameto.guluguluapp.module.friend.activity;

class ResetScrollPositionRunnable implements Runnable {
    final ChatHistoryRefreshListener refreshListener;

    ResetScrollPositionRunnable(ChatHistoryRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        refreshListener.activity.titlebar.removeCallbacks(this);
        refreshListener.activity.listView.setSelection(0);
    }
}

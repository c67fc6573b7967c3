/*
 * Scrolls the message list to its end by selecting a position past the adapter count, after
 * removing its own pending posts from the title bar.
 */
package net.quameto.guluguluapp.module.friend.activity;

class ScrollToBottomRunnable implements Runnable {
    final ChatBaseActivity activity;

    ScrollToBottomRunnable(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titlebar.removeCallbacks(this);
        activity.listView.setSelection(activity.adapter.getCount() + 2);
    }
}

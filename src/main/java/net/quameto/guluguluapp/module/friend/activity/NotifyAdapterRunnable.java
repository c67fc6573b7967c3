package net.quameto.guluguluapp.module.friend.activity;

/**
 * Refreshes the chat list and removes any pending duplicate of this task.
 */
class NotifyAdapterRunnable implements Runnable {
    final ChatBaseActivity activity;

    NotifyAdapterRunnable(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titlebar.removeCallbacks(this);
        activity.adapter.notifyDataSetChanged();
    }
}

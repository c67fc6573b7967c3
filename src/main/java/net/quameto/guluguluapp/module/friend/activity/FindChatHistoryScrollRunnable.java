/*
 * Deferred scroll step created by FindChatHistoryRefreshListener. It reaches the saved item count
 * and the activity's list view through that listener, so it must run on the UI thread and only
 * after the listener has stored lastCount.
 */
package net.quameto.guluguluapp.module.friend.activity;

class FindChatHistoryScrollRunnable
    implements Runnable
{

    FindChatHistoryScrollRunnable(FindChatHistoryRefreshListener refreshListener)
    {
        listener = refreshListener;
    }

    @Override
    public void run()
    {
        // Removes any copies of this runnable still queued, so a later scroll cannot repeat.
        listener.activity.titlebar.removeCallbacks(this);
        // Two rows are added to the saved count; for example, 10 items give position 12.
        listener.activity.getListView().setSelection(listener.lastCount + 2);
    }

    final FindChatHistoryRefreshListener listener;
}

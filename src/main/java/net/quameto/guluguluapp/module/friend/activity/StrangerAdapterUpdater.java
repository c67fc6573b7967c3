/*
 * Shows stranger search results on the UI thread. On first use it creates the contacts list
 * adapter and attaches it to the search bar. It then sets the search terms as highlights and
 * replaces the adapter's messages with the filtered strangers.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;

import java.util.List;

import net.quameto.guluguluapp.module.friend.adapter.ChatMessageAdapter;

class StrangerAdapterUpdater implements  Runnable {
    final StrangerLoadThread thread;
    final List strangers;
    StrangerAdapterUpdater(final StrangerLoadThread thread, List strangers) {this.thread = thread; this.strangers = strangers; }
    @Override
    public void run() {
        // The adapter is created only once, so later searches reuse the same instance.
        if (this.thread.activity.contactsListAdapter == null) {
            Activity activity = (Activity) this.thread.activity.getContext();
            this.thread.activity.contactsListAdapter = new ChatMessageAdapter(activity,  true);
            this.thread.activity.searchBar.setAdapter(this.thread.activity.contactsListAdapter);
        }
        this.thread.activity.contactsListAdapter.setHighlights(this.thread.activity.pendingIds);
        this.thread.activity.contactsListAdapter.setMessages(this.strangers);
    }
}

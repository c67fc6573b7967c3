/*
 * Used when the message search returns null. On the UI thread it makes sure the contacts list
 * adapter exists and is attached to the search bar, then sets the highlights and clears the
 * results by passing null as the messages.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;

import net.quameto.guluguluapp.module.friend.adapter.ChatMessageAdapter;

class StrangerEmptyAdapterUpdater implements Runnable {
    final StrangerLoadThread loader;

    StrangerEmptyAdapterUpdater(final StrangerLoadThread a) {
        this.loader = a;
    }

    @Override
    public void run() {
        if (this.loader.activity.contactsListAdapter == null) {
            final Activity activity = (Activity) this.loader.activity.getContext();
            this.loader.activity.contactsListAdapter = new ChatMessageAdapter(activity, true);
            this.loader.activity.searchBar.setAdapter(this.loader.activity.contactsListAdapter);
        }
        this.loader.activity.contactsListAdapter.setHighlights(this.loader.activity.pendingIds);
        this.loader.activity.contactsListAdapter.setMessages(null);
    }
}

/*
 * Shows search results on the UI thread. On first use it creates the message adapter and attaches
 * it to the search bar, then it sets highlights, messages and the footer.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;

import java.util.List;

import net.quameto.guluguluapp.module.friend.adapter.ChatMessageAdapter;
import net.quameto.guluguluapp.util.ScreenUtils;

class UpdateAdapterRunnable
    implements Runnable
{

    UpdateAdapterRunnable(SearchMessageThread searchThread, List results)
    {
        thread = searchThread;
        messages = results;
    }

    @Override
    public void run()
    {
        // The adapter is created lazily, so the first search builds it and later searches reuse
        // it.
        if(thread.activity.listAdapter == null)
        {
            thread.activity.listAdapter = new ChatMessageAdapter((Activity)thread.activity.getContext(), true);
            thread.activity.searchBar.setAdapter(thread.activity.listAdapter);
        }
        thread.activity.listAdapter.setHighlights(thread.activity.keywords);
        thread.activity.listAdapter.setMessages(messages);
        // The footer is updated with 20dp converted to pixels for the screen.
        thread.activity.searchBar.updateFooterView(ScreenUtils.dpToPx(20F));
    }

    final List messages;
    final SearchMessageThread thread;
}

/*
 * Applies a title loaded by ChatTitleLoadThread to the activity's title bar on the UI thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.R;

class SetTitleRunnable
    implements Runnable
{

    SetTitleRunnable(ChatTitleLoadThread loadThread, String loadedTitle)
    {
        listener = loadThread;
        title = loadedTitle;
    }

    @Override
    public void run()
    {
        // A null title, from a missing room or user, shows the default search-history string.
        if(title == null)
            listener.activity.titlebar.setTitle(R.string.search_history_talk);
        else
            listener.activity.titlebar.setTitle(title);
    }

    final ChatTitleLoadThread listener;
    final String title;
}

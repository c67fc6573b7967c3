/*
 * Reloads the chat history on pulls in either direction. Pulling down first resets lastTime to 0
 * while pulling up keeps it, so the two differ only in that reset.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class SearchRefreshListener
    implements PullToRefreshBase.OnRefreshListener2<ListView>
{

    SearchRefreshListener(FindChatHistoryActivity historyActivity)
    {
        activity = historyActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        activity.lastTime = 0L;
        activity.reloadHistory();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        activity.reloadHistory();
    }

    final FindChatHistoryActivity activity;
}

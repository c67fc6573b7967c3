/*
 * Ends every pull-to-refresh gesture at once in both directions, so pulling only shows and clears
 * the indicator without loading anything.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class NoOpRefreshListener
    implements PullToRefreshBase.OnRefreshListener2<ListView>
{

    NoOpRefreshListener(FindChatHistoryActivity historyActivity)
    {
        activity = historyActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Completing at once returns the view from its refreshing state.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        refreshView.onRefreshComplete();
    }

    final FindChatHistoryActivity activity;
}

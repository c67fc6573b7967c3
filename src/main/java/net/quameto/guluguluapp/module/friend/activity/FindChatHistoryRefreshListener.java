/*
 * Chat history load callback. It records how many items the adapter holds, schedules a scroll
 * through the title bar's handler, and then refreshes the adapter. The posted
 * FindChatHistoryScrollRunnable reads lastCount back through this listener, so the two objects
 * share that field.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.GetChatHistory;

/**
 * After history loads, scrolls to the row just past the items that were there before the load.
 */
class FindChatHistoryRefreshListener
    implements GetChatHistory.OnResponseListener
{

    FindChatHistoryRefreshListener(FindChatHistoryActivity historyActivity)
    {
        activity = historyActivity;
        // Zero until the first load completes.
        lastCount = 0;
    }

    @Override
    public void onRefreshComplete(List<ChatMessage> messages, boolean isFirstPage, boolean isLastPage, boolean isNeedScroll)
    {
        if(activity.chatAdapter.getCount() - lastCount < 0);
        // The count is saved before the delayed scroll reads it.
        lastCount = activity.chatAdapter.getCount();
        // The 50 ms delay lets notifyDataSetChanged lay out the rows before the scroll.
        activity.titlebar.postDelayed(new FindChatHistoryScrollRunnable(this), 50L);
        // This refresh runs synchronously on the current call, so it always finishes before the
        // posted scroll fires on the same looper.
        activity.chatAdapter.notifyDataSetChanged();
    }

    final FindChatHistoryActivity activity;
    int lastCount;
}

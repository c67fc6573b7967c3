/*
 * Searches stored chat messages for the activity's keywords off the UI thread, sorts them, and
 * posts the list to UpdateAdapterRunnable so the adapter changes on the UI thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.UpdateTempChatListUtil;

class SearchMessageThread extends Thread
{

    SearchMessageThread(FindChatHistoryActivity historyActivity)
    {
        super();
        activity = historyActivity;
    }

    @Override
    public void run()
    {
        List<ChatMessage> list = ChatMessageDbHelper.searchMessage(activity.keywords);
        // Sorting happens here, before the hand-off, so the UI thread only swaps in the result.
        UpdateTempChatListUtil.sortMessage(list);
        activity.runOnUiThread(new UpdateAdapterRunnable(this, list));
    }

    final FindChatHistoryActivity activity;
}

/*
 * Opens the tapped history message: outside search mode it opens the chat, and in search mode it
 * opens either the chat or a grouped search screen.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class ChatHistoryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ChatHistoryItemClickListener(FindChatHistoryActivity historyActivity)
    {
        activity = historyActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        boolean isGroupChat = true;
        // Minus one skips the header row, so position 1 maps to item 0.
        ChatMessage message = (ChatMessage)activity.listAdapter.getItem(position - 1);
        if(!activity.isSearchMode)
        {
            // A null targetId marks a one-to-one history, so the chat opens as non-group.
            if(activity.targetId == null)
                isGroupChat = false;
            ChatActivityEnterclose.startChat(activity, isGroupChat, message, false, activity.keywords);
            return;
        }
        // A read count of 1 or less opens the chat with the message's own group flag; higher
        // counts open the grouped search screen with the raw search bar text.
        if(message.getReadCount() <= 1)
            ChatActivityEnterclose.startChat(activity.getContext(), message.isGroupChat(), message, true, activity.keywords);
        else
            SearchChatHistoryGroupActivity.start(activity.getContext(), message, activity.searchBar.getEditView().getText().toString());
    }

    final FindChatHistoryActivity activity;
}

package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class ChatHistoryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ChatHistoryItemClickListener(FindChatHistoryActivity finddatahistoryactivity)
    {
        activity = finddatahistoryactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        boolean flag = true;
        // Subtracting one skips the header row, so the first item is index 0.
        ChatMessage chatmessage = (ChatMessage)activity.listAdapter.getItem(i - 1);
        if(!activity.isSearchMode)
        {
            // Outside search mode, a null targetId opens the chat as a one-to-one chat.
            if(activity.targetId == null)
                flag = false;
            ChatActivityEnterclose.startChat(activity, flag, chatmessage, false, activity.keywords);
            return;
        }
        // A match in one message opens the chat at it; matches in several messages open the
        // grouped list for the typed query.
        if(chatmessage.getReadCount() <= 1)
            ChatActivityEnterclose.startChat(activity.getContext(), chatmessage.isGroupChat(), chatmessage, true, activity.keywords);
        else
            SearchChatHistoryGroupActivity.start(activity.getContext(), chatmessage, activity.searchBar.getEditView().getText().toString());
    }

    final FindChatHistoryActivity activity;
}

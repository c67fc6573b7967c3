/*
 * Handles taps on a search result; row position 1 maps to adapter item 0. A result with readCount
 * of at most 1 opens the chat directly with the search terms. A larger count opens
 * SearchChatHistoryGroupActivity with the raw search text.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class StrangerItemClickListener implements AdapterView.OnItemClickListener {
    final StrangerActivity activity;

    StrangerItemClickListener(final StrangerActivity act) {this.activity = act;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMessage chatMessage = (ChatMessage)this.activity.contactsListAdapter.getItem(position - 1);
        if (chatMessage.getReadCount() <= 1) {
            ChatActivityEnterclose.startChat(this.activity.getContext(), chatMessage.isGroupChat(), chatMessage, true, this.activity.pendingIds);
        } else {
            SearchChatHistoryGroupActivity.start(this.activity.getContext(), chatMessage, this.activity.searchBar.getEditView().getText().toString());
        }
    }
}

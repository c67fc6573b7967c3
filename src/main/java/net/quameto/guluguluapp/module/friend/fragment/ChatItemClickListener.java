/*
 * Opens the chat for a tapped row of the temporary chat list, then clears that row's unread state
 * and refreshes the list and the main tab badge.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class ChatItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TempChatListFragment fragment;

    ChatItemClickListener(TempChatListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ChatMessage message = (ChatMessage) parent.getItemAtPosition(position);
        if (message != null) {
            // The unread total drops only for rows that had new messages, and this is checked
            // before the row's count is zeroed below.
            if (message.isNewMessage()) {
                fragment.decrementUnread();
            }

            ChatActivityEnterclose.startChat(fragment.getActivity(), message.isGroupChat(), message);
            // The count is zeroed after the chat is started; the adapter then redraws the row and
            // the tab badge is recomputed from the new state.
            message.setNewMessageCount(0);
            fragment.adapter.notifyDataSetChanged();
            fragment.updateMainTabBadge();
        }
    }
}

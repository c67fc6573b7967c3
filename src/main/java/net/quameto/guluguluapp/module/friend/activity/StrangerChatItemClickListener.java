/*
 * Opens the tapped stranger conversation. If it has unread messages, the count is cleared in the
 * database by a background TempChatReadThread and at once in memory. The list is then redrawn so
 * the badge goes away without waiting for the database.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class StrangerChatItemClickListener implements AdapterView.OnItemClickListener {
    final StrangerActivity activity;

    StrangerChatItemClickListener(final StrangerActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChatMessage message = (ChatMessage) adapterView.getItemAtPosition(position);
        ChatActivityEnterclose.startChat(this.activity.getContext(), message.isGroupChat(), message);
        if (message.isNewMessage()) {
            new TempChatReadThread(this, message).start();
            message.setNewMessageCount(0);
            this.activity.messageAdapter.notifyDataSetChanged();
        }
    }
}

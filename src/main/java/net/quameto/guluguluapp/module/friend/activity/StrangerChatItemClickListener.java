package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

/**
 * Opens a temporary chat and clears its unread count in the UI at once.
 */
class StrangerChatItemClickListener implements AdapterView.OnItemClickListener {
    final StrangerActivity activity;

    StrangerChatItemClickListener(final StrangerActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
        ChatMessage localChatMessage = (ChatMessage) adapterView.getItemAtPosition(arg2);
        ChatActivityEnterclose.startChat(this.activity.getContext(), localChatMessage.isGroupChat(), localChatMessage);
        if (localChatMessage.isNewMessage()) {
            // The database is updated in the background, while the in-memory count is zeroed now
            // so the badge goes away without waiting.
            new TempChatReadThread(this, localChatMessage).start();
            localChatMessage.setNewMessageCount(0);
            this.activity.messageAdapter.notifyDataSetChanged();
        }
    }
}

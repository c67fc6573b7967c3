/*
 * A background thread that reads one chat room from the database by id. It then posts a
 * ChatRoomLoadTask to the adapter's activity, so the cache update and the refresh happen on the UI
 * thread.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;

class ChatRoomLoadThread extends Thread {

    final String roomId;
    final ChatMessageAdapter adapter;

    ChatRoomLoadThread(ChatMessageAdapter adapter, String roomId) {
        super();
        this.adapter = adapter;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        final ChatRoomItem room = ChatRoomDbUtils.queryChatRoom(this.roomId);
        ChatRoomLoadTask task = new ChatRoomLoadTask(this, room);
        // Without an activity, the result is dropped and the placeholder stays in the cache.
        if (adapter.activity != null) {
            adapter.activity.runOnUiThread(task);
        }
    }
}

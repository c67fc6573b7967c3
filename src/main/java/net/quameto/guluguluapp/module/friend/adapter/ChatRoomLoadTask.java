/*
 * Runs on the UI thread after ChatRoomLoadThread's database query. It stores the loaded room under
 * its id in the adapter's roomCache and refreshes the list, so getView reads the room.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;

class ChatRoomLoadTask implements Runnable {

    final ChatRoomLoadThread thread;
    final ChatRoomItem item;

    ChatRoomLoadTask(ChatRoomLoadThread thread, ChatRoomItem item) {
        this.thread = thread;
        this.item = item;
    }

    @Override
    public void run() {
        thread.adapter.roomCache.put(this.thread.roomId, item);
        this.thread.adapter.notifyDataSetChanged();
    }
}

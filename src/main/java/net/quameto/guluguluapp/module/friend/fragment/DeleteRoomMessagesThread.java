/*
 * Background thread that removes temporary chat records for one room by calling delOneTempMsg with
 * the room id and a null account.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import net.quameto.guluguluapp.common.db.TemporaryChatDb;

class DeleteRoomMessagesThread extends Thread {
    final TempChatListFragment fragment;
    final String roomId;

    DeleteRoomMessagesThread(TempChatListFragment fragment, String roomId) {
        this.fragment = fragment;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        TemporaryChatDb.delOneTempMsg(roomId, null);
    }
}

/*
 * Broadcast handler for the temporary chat list that maps each intent action to one fragment
 * update. The actions are: mark all read, handle a kick from a room, add a message, clear all
 * history, refresh a room portrait, refresh by user avatar, refresh for a new message, or toggle
 * the friend-circle red point. Any other action falls through to a full list refresh, which
 * reloads room avatars only when the intent asks. Constants are compared with equals on the
 * action, so a null action reaches the final branch.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.content.Intent;

import java.util.HashMap;

import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;
import net.quameto.guluguluapp.util.BroadcastActions;

class TempChatReceiver extends UpdateReceiver {
    final TempChatListFragment fragment;

    TempChatReceiver(TempChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (BroadcastActions.getAllMessageMarkToRead().equals(action)) {
            fragment.markAllRead();
        } else if (BroadcastActions.getKickOutChatRoomAction().equals(action)) {
            fragment.handleSearchIntent(intent);
        } else if ("KEY_ADD_MESSAGE".equals(action)) {
            ChatMessage message = (ChatMessage) intent.getSerializableExtra("KEY_ADD_MESSAGE");
            // A true result from addMessage lowers the unread count; the badge is recomputed
            // either way.
            if (fragment.adapter.addMessage(message)) {
                fragment.decrementUnread();
            }
            fragment.updateMainTabBadge();
        } else if (BroadcastActions.getClearAllMsgHistory().equals(action)) {
            // Stored rows and the in-memory list are both cleared before the redraw, so the
            // emptied list shows at once.
            TemporaryChatDb.deleteAll();
            fragment.chatMessages.clear();
            fragment.adapter.refresh();
        } else if (BroadcastActions.chatRoomMemberChange.equals(action)) {
            fragment.adapter.refreshRoomPortrait(intent.getStringExtra(BroadcastActions.chatRoomMemberChange));
        } else if ("REFRESH_PERSONAL_AVATAR".equals(action)) {
            String userId = intent.getStringExtra(BroadcastActions.idKey);
            fragment.searchChats(userId);
        } else if (BroadcastActions.refreshTempChatByNewMessage.equals(action)) {
            // Only this action passes a message map to refreshChatList, and it never reloads
            // avatars.
            HashMap map = (HashMap) intent.getSerializableExtra("Message");
            fragment.refreshChatList(false, map);
        } else if (BroadcastActions.friendCircleHadNewMsgAction.equals(action)) {
            // A missing extra counts as true, so the red point is shown.
            boolean visible = intent.getBooleanExtra(BroadcastActions.friendCircleHadNewMsgAction, true);
            fragment.updateNewMessageState(visible);
        } else {
            // A missing flag counts as false, so room avatars are not reloaded.
            boolean refreshAvatar = intent.getBooleanExtra("NeedRefreshRoomAvatar", false);
            fragment.refreshChatList(refreshAvatar, null);
        }
    }
}

/*
 * Receives the chat-room details for the members screen. Success stores the room before building
 * the content, and failure builds it with whatever chatRoom already holds, so setupContent runs
 * either way.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;

class ChatRoomResponseHandler extends ResponeHandler<ChatRoomItem> {
    final ChatMembersActivity activity;

    ChatRoomResponseHandler(ChatMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChatRoomItem t, Object reserved) {
        activity.chatRoom = t;
        activity.setupContent();
    }

    @Override
    public void onFailure(ChatRoomItem t, Object reserved) {
        activity.setupContent();
    }

}

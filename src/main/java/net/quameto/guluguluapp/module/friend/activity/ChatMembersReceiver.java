/*
 * Listens for chat-room broadcasts while the members screen is open and reacts by action. Being
 * kicked out of the shown room finishes the screen, and a blacklist change reloads the members. A
 * room rename updates the stored title, the title bar and the adapter, and a member change
 * refetches the members through memberHandler. Kick-out and member-change events are ignored
 * unless their room id equals the activity's chat target.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.util.BroadcastActions;

class ChatMembersReceiver extends BroadcastReceiver {
    final ChatMembersActivity activity;

    ChatMembersReceiver(ChatMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String actionRoomId;
        String roomName;
        String roomId;
        if (BroadcastActions.getKickOutChatRoomAction().equals(action)) {
            actionRoomId = intent.getStringExtra(BroadcastActions.roomIdKey);

            // A missing room id fails this check, so the screen stays open.
            if (actionRoomId != null && actionRoomId.equals(activity.chatTarget)) {
                activity.finish();
            }
        } else if (BroadcastActions.getBlacklistedChangeAction().equals(action)) {
            activity.loadRoomMembers();
        } else if (BroadcastActions.modifyRoomNameAction.equals(action)) {
            roomName = intent.getStringExtra(BroadcastActions.roomNameKey);

            // A null or empty name is ignored, so the title is never blanked.
            if (!TextUtils.isEmpty(roomName)) {
                activity.roomTitle = roomName;
                activity.titlebar.setTitle(roomName);
                activity.membersAdapter.setRoomName(roomName);
            }
        } else if (BroadcastActions.chatRoomMemberChange.equals(action)) {
            // The room id is read under the action string itself as the extra key, not under
            // roomIdKey as in the kick-out case.
            roomId = intent.getStringExtra(BroadcastActions.chatRoomMemberChange);
            if (roomId != null && roomId.equals(activity.chatTarget)) {
                ContactActionUtil.getRoomMembers(roomId, activity.memberHandler);
            }
        }
    }
}

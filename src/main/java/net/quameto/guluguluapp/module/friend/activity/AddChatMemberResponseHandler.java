/*
 * Handles the reply to a user lookup for adding a chat member. On success the returned user is
 * stored on the activity and a room is created with them; on failure only the loading dialog is
 * hidden.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class AddChatMemberResponseHandler extends ResponeHandler<UserItem> {
    final AddChatMemberActivity activity;

    AddChatMemberResponseHandler(AddChatMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserItem t, Object reserved) {
        activity.userItem = t;
        activity.createRoomWith(t);
    }

    @Override
    public void onFailure(UserItem t, Object reserved) {
        LoadingDialog.hideLoading();
    }

}

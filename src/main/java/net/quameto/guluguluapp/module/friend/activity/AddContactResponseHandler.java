/*
 * Feeds a looked-up user into the chat members list. On a non-null result the current user and
 * then the returned user are added to the members adapter, and a non-null reserved value also
 * saves the user on a background thread. A failure changes nothing.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class AddContactResponseHandler extends ResponeHandler<UserItem> {
    final ChatMembersActivity activity;

    AddContactResponseHandler(ChatMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserItem t, Object reserved) {
        if (t != null) {
            if (reserved != null) {
                new InsertUserThread(this, t).start();
            }
            activity.membersAdapter.addUser(XmppUtils.getCurrentUser());
            activity.membersAdapter.addUser(t);
        }
    }

    @Override
    public void onFailure(UserItem t, Object reserved) {
    }

}

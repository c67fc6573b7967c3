/*
 * Stores the profile's user in the local user database off the UI thread, then sends a refresh for
 * that user's avatar. Any throwable from either step is caught and dropped, so a failure ends the
 * thread quietly.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.module.friend.been.UserProfileAndRelationship;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class UserInsertThread extends Thread {
    final SingleChatProfileHandler handler;
    final UserProfileAndRelationship profileResponse;

    UserInsertThread(SingleChatProfileHandler handler, UserProfileAndRelationship profileResponse) {
        this.handler = handler;
        this.profileResponse = profileResponse;
    }

    @Override
    public void run() {
        try {
            UserDbUtils.insert(this.profileResponse.getUser());
            ChatActivityEnterclose.notifyRefreshPersonalAvatar(this.profileResponse.getUser().getUsername(), null, null);
        } catch (Throwable err) {
        }
    }
}

/*
 * Background thread that inserts a fetched user into the local user store and then posts an avatar
 * refresh for that username. The insert comes first, before the refresh is posted.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class UserSaveThread extends Thread {
    
    final UserItem user;
    final FriendResponseHandler handler;

    UserSaveThread(FriendResponseHandler handler,UserItem user){
        this.handler = handler;
        this.user = user;
    }
    @Override
    public void run() {
        UserDbUtils.insert(user);
        ChatActivityEnterclose.notifyRefreshPersonalAvatar(user.getUsername(), null, null);
    }
}

/*
 * Background thread that saves one user to the local user database. It is started from the contact
 * lookup callback so that the callback does not wait on the insert.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class InsertUserThread extends Thread {
    final AddContactResponseHandler parentHandler;
    final UserItem user;

    InsertUserThread(AddContactResponseHandler parentHandler, UserItem user) {
        this.parentHandler = parentHandler;
        this.user = user;
    }

    @Override
    public void run() {
        UserDbUtils.insert(user);
    }
}

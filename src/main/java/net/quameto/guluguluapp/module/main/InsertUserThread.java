/*
 * A background thread that writes the activity's current user into the local user database, so the
 * disk write stays off the UI thread.
 */
package net.quameto.guluguluapp.module.main;

import net.quameto.guluguluapp.common.db.UserDbUtils;

class InsertUserThread extends Thread {

    final RegisterStep02Handler handler;

    InsertUserThread(RegisterStep02Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        UserDbUtils.insert(handler.activity.user);
    }
}

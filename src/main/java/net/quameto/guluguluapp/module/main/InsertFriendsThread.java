/*
 * A background thread started after the profile is submitted. It saves the server time when the
 * reply carries one, then inserts the suggested friend IDs into the local friend table. Finally it
 * returns to the UI thread to finish the step.
 */
package net.quameto.guluguluapp.module.main;

import net.quameto.guluguluapp.common.db.FriendDb;
import net.quameto.guluguluapp.module.main.been.Register;
import net.quameto.guluguluapp.util.AppPrefs;

class InsertFriendsThread extends Thread {

    final RegisterStep02Handler handler;
    final Register register;
    final String[] friendIds;

    InsertFriendsThread(RegisterStep02Handler handler, Register register,
            String[] friendIds) {
        this.handler = handler;
        this.register = register;
        this.friendIds = friendIds;
    }

    @Override
    public void run() {
        // Zero counts as "no server time", and any error here is swallowed so that the friend
        // insert still runs.
        try {
            long serverTime = register.getServerTime();
            if (serverTime != 0) {
                AppPrefs.saveServerTime(serverTime);
            }
        } catch (Throwable e) {
        }
        FriendDb.insertFriendListNoCheck(friendIds);
        // delayFinish is posted to the UI thread, and only after the database write has returned.
        handler.activity.runOnUiThread(new NextStepRunnable(this));
    }
}

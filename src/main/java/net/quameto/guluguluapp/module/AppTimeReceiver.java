/*
 * Reacts to two broadcasts for the application. On each minute tick it restarts the YoYo service
 * if that service reports it is not running. On the exit action it requests a logout while keeping
 * two MainActivity flags.
 */
package net.quameto.guluguluapp.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.LogoutHelper;

class AppTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals(Intent.ACTION_TIME_TICK)
                && !YoYoService.running) {
            owner.startYoYoService();
        } else if (action.equals(BroadcastActions.exitAppAction)) {
            // Snapshot both flags so that, whatever requestLogout(true) does to them, they hold
            // their earlier values afterwards.
            boolean isLoginInToAPPBackup = MainActivity.isLoginInToAPP;
            boolean isAppInForegroundBackup = MainActivity.isAppInForeground;
            LogoutHelper.requestLogout(true);
            MainActivity.isLoginInToAPP = isLoginInToAPPBackup;
            MainActivity.isAppInForeground = isAppInForegroundBackup;

        }
    }

    final YoYoApplication owner;

    AppTimeReceiver(YoYoApplication application) {
        owner = application;
    }

}

/*
 * Hands every broadcast to MainActivity.handleBroadcast and catches any Throwable it throws,
 * printing the stack trace so the failure does not escape onReceive.
 */
package net.quameto.guluguluapp.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            owner.handleBroadcast(context, intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final MainActivity owner;

    MainReceiver(MainActivity activity) {
        owner = activity;
    }

}

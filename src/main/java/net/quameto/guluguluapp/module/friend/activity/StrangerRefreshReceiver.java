/*
 * Reloads the stranger list through loadStrangers on every broadcast it receives. The intent's
 * action and extras are not read, so which broadcasts arrive depends on how it is registered.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StrangerRefreshReceiver extends BroadcastReceiver {

    final StrangerActivity activity;

    StrangerRefreshReceiver(StrangerActivity strangerActivity) {
        activity = strangerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadStrangers();
    }
}

package net.quameto.guluguluapp.module.settings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Marks the version row as new on "action_new_version".
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final SettingMainActivity activity;

    ConnectivityReceiver(SettingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            // The settings screen has no network banner, so connectivity changes are ignored.
        } else if ("action_new_version".equals(action)) {
            this.activity.markNewBadge(1);
        }
    }
}

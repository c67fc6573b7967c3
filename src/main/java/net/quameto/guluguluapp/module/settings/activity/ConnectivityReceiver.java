package net.quameto.guluguluapp.module.settings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.util.NetworkUtil;

/**
 * Updates the network banner on connectivity changes and runs a version check on
 * "action_new_version".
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
            boolean networkCanUse = NetworkUtil.isNetworkAvailable();
            // networkStatus may be null, in which case connectivity changes are ignored.
            if (this.activity.networkStatus != null) {
                if (!networkCanUse) {
                    this.activity.networkStatus.showNetworkError();
                } else {
                    this.activity.networkStatus.hideNetworkError();
                }
            }
        } else if ("action_new_version".equals(action)) {
            this.activity.checkVersion(1);
        }
    }
}

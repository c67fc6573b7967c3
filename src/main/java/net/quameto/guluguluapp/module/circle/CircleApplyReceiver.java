/*
 * Calls loadFirstPage on the activity for every broadcast it receives, without reading the intent,
 * so the managed list reloads from its first page.
 */
package net.quameto.guluguluapp.module.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the managed list when a retirement application was sent ("retirement_apply_filter").
 */
class CircleApplyReceiver extends BroadcastReceiver {

    final CircleManageBaseActivity activity;

    CircleApplyReceiver(CircleManageBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadFirstPage();
    }
}

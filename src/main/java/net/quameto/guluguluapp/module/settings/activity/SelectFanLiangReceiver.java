package net.quameto.guluguluapp.module.settings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.module.circle.CircleConstants;

/**
 * Reloads the list from the first page when a pretty number change is broadcast.
 */
class SelectFanLiangReceiver extends BroadcastReceiver {
    final SelectFanLiangActivity activity;

    SelectFanLiangReceiver(SelectFanLiangActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // The action is compared on the intent, so an intent with no action would throw here.
        if (intent.getAction().equals(CircleConstants.liangnoChangedAction())) {
            this.activity.pageNo = 1;
            this.activity.loadPage(1);
        }
    }
}

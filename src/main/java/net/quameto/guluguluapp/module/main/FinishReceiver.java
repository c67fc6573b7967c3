/*
 * A broadcast receiver that closes the first registration step once a register-succeed broadcast
 * arrives.
 */
package net.quameto.guluguluapp.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.util.BroadcastActions;

class FinishReceiver extends BroadcastReceiver {

    final RegisterStep01Activity activity;

    FinishReceiver(RegisterStep01Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // The broadcast must carry the register-succeed action and also a true boolean extra
        // stored under that same string as its key. A missing extra defaults to false and leaves
        // the activity open.
        if (BroadcastActions.getRegisterSucceed().equals(action)) {
            if (intent.getBooleanExtra(BroadcastActions.getRegisterSucceed(), false)) {
                activity.finish();
            }
        }
    }
}

/*
 * Abstract broadcast receiver that passes each received intent to handleIntent and drops the
 * context, so subclasses supply only the handling.
 */
package net.quameto.guluguluapp.module.friend.chatmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class UpdateReceiver extends BroadcastReceiver {
    public abstract void handleIntent(Intent intent);

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(intent);
    }
}

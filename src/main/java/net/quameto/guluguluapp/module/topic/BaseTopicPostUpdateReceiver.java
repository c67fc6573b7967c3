/*
 * Forwards each intent the receiver gets to the activity's handleBroadcast.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.Intent;

import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;

class BaseTopicPostUpdateReceiver extends UpdateReceiver {
    final BaseTopicPostActivity activity;

    BaseTopicPostUpdateReceiver(BaseTopicPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Catching Throwable keeps an exception from the activity's handler inside the receiver,
        // where it is only printed.
        try {
            this.activity.handleBroadcast(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

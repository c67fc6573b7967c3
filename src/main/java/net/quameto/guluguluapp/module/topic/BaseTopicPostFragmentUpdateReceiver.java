/*
 * Forwards each intent this UpdateReceiver gets to the fragment's handleBroadcast.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.Intent;

import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;

class BaseTopicPostFragmentUpdateReceiver extends UpdateReceiver {
    final BaseTopicPostFragment fragment;

    BaseTopicPostFragmentUpdateReceiver(BaseTopicPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Any Throwable from the fragment's handler is caught and only printed, so it does not
        // leave the receiver callback.
        try {
            this.fragment.handleBroadcast(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Android Handler that passes each message to CircleWithFriendsAdapter.handleJoinMessage, holding
 * the adapter only through a WeakReference.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class FriendJoinHandler extends Handler {
    private WeakReference<CircleWithFriendsAdapter> adapterRef;

    public FriendJoinHandler(CircleWithFriendsAdapter adapter) {
        this.adapterRef = new WeakReference<CircleWithFriendsAdapter>(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        CircleWithFriendsAdapter adapter = this.adapterRef.get();
        // Once the adapter has been garbage collected, get() returns null and the message is
        // dropped instead of touching a dead list.
        if (adapter != null) {
            CircleWithFriendsAdapter.handleJoinMessage(adapter, msg);
        }
    }
}

/*
 * Android Handler that forwards each message it receives to
 * FriendJoinCircleAdapter.handleJoinResult together with the adapter it was built with.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.os.Handler;
import android.os.Message;

class CircleMessageHandler extends Handler {
     private FriendJoinCircleAdapter adapter;

    public CircleMessageHandler(FriendJoinCircleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FriendJoinCircleAdapter adapter = this.adapter;
        // A handler built with a null adapter drops messages instead of forwarding them.
        if (adapter != null) {
            FriendJoinCircleAdapter.handleJoinResult(adapter, msg);
        }
    }
}

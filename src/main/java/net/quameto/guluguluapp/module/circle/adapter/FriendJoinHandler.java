package net.quameto.guluguluapp.module.circle.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the adapter weakly so pending messages do not keep a closed list alive.
 */
class FriendJoinHandler extends Handler {
    private WeakReference<FriendJoinCircleAdapter2> adapterRef;

    public FriendJoinHandler(FriendJoinCircleAdapter2 adapter) {
        this.adapterRef = new WeakReference<FriendJoinCircleAdapter2>(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FriendJoinCircleAdapter2 adapter = this.adapterRef.get();
        // Messages arriving after the adapter is collected are dropped.
        if (adapter != null) {
            FriendJoinCircleAdapter2.handleJoinMessage(adapter, msg);
        }
    }
}

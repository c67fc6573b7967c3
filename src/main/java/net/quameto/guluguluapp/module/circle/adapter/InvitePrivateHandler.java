/*
 * Android Handler that passes each message to InvitePrivateCircleAdapter.handleJoinMessage,
 * holding the adapter only through a WeakReference.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class InvitePrivateHandler extends Handler {
    private WeakReference<InvitePrivateCircleAdapter> adapterRef;

    public InvitePrivateHandler(InvitePrivateCircleAdapter adapter) {
        this.adapterRef = new WeakReference<InvitePrivateCircleAdapter>(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        InvitePrivateCircleAdapter adapter = this.adapterRef.get();
        // When the adapter has been garbage collected, get() returns null and the message is
        // ignored.
        if (adapter != null) {
            InvitePrivateCircleAdapter.handleJoinMessage(adapter, msg);
        }
    }
}

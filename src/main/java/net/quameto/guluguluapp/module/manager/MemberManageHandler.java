/*
 * Passes member-operation messages to CircleMemberManageAdapter.dispatchMessage. The adapter is
 * held through a WeakReference, so once it has been collected, incoming messages are dropped
 * instead of keeping it alive.
 */
package net.quameto.guluguluapp.module.manager;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MemberManageHandler extends Handler {

    private WeakReference<CircleMemberManageAdapter> adapterRef;

    public MemberManageHandler(CircleMemberManageAdapter context) {
        adapterRef = new WeakReference<CircleMemberManageAdapter>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        CircleMemberManageAdapter adapter = adapterRef.get();
        if (adapter != null) {
            CircleMemberManageAdapter.dispatchMessage(adapter, msg);
        }
    }

}

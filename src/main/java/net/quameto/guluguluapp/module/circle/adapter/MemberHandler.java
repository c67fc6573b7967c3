/*
 * Main-thread Handler that passes operation results to
 * CircleMemberManageAdapter.handleMessageResult for the adapter it was created with.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MemberHandler extends Handler {

    /**
     * Held weakly so a pending message does not keep the adapter alive; messages arriving after it
     * is collected are dropped.
     */
    private WeakReference<CircleMemberManageAdapter> adapterRef;

    public MemberHandler(CircleMemberManageAdapter adapter) {
    	adapterRef = new WeakReference<CircleMemberManageAdapter>(adapter);
    }
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        CircleMemberManageAdapter adapter = adapterRef.get();
        if (adapter != null)
        CircleMemberManageAdapter.handleMessageResult(adapter, msg);

    }
}

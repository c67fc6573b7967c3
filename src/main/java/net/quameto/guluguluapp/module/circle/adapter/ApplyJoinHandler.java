/*
 * Passes operation results to ApplyJoinAdapter.handleApplyResult while holding the adapter only
 * weakly, so a queued message does not keep it alive.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ApplyJoinHandler extends Handler {
    private WeakReference<ApplyJoinAdapter> adapterRef;

    public ApplyJoinHandler(ApplyJoinAdapter adapter) {
        adapterRef = new WeakReference<ApplyJoinAdapter>(adapter);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        ApplyJoinAdapter adapter = adapterRef.get();
        // Once the adapter has been garbage-collected, messages are dropped.
        if (adapter != null) {
            ApplyJoinAdapter.handleApplyResult(adapter, msg);
        }
    }
}

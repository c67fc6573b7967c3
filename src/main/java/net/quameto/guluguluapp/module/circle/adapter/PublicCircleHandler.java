/*
 * Passes messages to PublicCircleAdapter.handleMemberJoin, holding the adapter only through a weak
 * reference so queued messages do not keep it alive. Once the adapter is garbage-collected,
 * messages are dropped.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PublicCircleHandler extends Handler {
    private WeakReference<PublicCircleAdapter> adapterRef;

    public PublicCircleHandler(PublicCircleAdapter adapter) {
        adapterRef = new WeakReference<PublicCircleAdapter>(adapter);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        PublicCircleAdapter adapter = adapterRef.get();
        if (adapter != null) {
            PublicCircleAdapter.handleMemberJoin(adapter, msg);
        }
    }
}

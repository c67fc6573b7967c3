package net.quameto.guluguluapp.module.circle.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its adapter weakly, so queued messages do not keep it alive.
 */
class WeakCircleHandler extends Handler {

    private WeakReference<PublicCircleAdapter2> adapterRef;

    public WeakCircleHandler(PublicCircleAdapter2 adapter) {

        adapterRef = new WeakReference<PublicCircleAdapter2>(adapter);

    }

    @Override
    public void handleMessage(Message msg) {
        // If the adapter has already been collected, the message is dropped.
        super.handleMessage(msg);
        PublicCircleAdapter2 apply = adapterRef.get();
        if (apply != null) {
            PublicCircleAdapter2.onOperateResult(apply, msg);
        }
    }
}

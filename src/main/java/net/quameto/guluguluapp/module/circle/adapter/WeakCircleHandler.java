/*
 * Delivers handler messages to CircleRankingAdapter.onOperateResult through a weak reference. A
 * queued message therefore does not keep the adapter reachable, and it is dropped once the adapter
 * has been collected.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakCircleHandler extends Handler {

    private WeakReference<CircleRankingAdapter> adapterRef;

    public WeakCircleHandler(CircleRankingAdapter adapter) {

        adapterRef = new WeakReference<CircleRankingAdapter>(adapter);

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Returns null after garbage collection, and the message is then ignored.
        CircleRankingAdapter apply = adapterRef.get();
        if (apply != null) {
            CircleRankingAdapter.onOperateResult(apply, msg);
        }
    }
}

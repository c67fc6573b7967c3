/*
 * Handler that keeps only a weak reference to its adapter, so queued messages do not keep the
 * adapter alive. It runs on the Looper of the thread that constructs it. Each message goes to the
 * static BaseTopicPostAdapter.handleMessage and is dropped once the adapter has been collected.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TopicPostHandler extends Handler {
    private WeakReference<BaseTopicPostAdapter> adapterRef;

    public TopicPostHandler(BaseTopicPostAdapter baseTopicPostAdapter) {
        adapterRef = new WeakReference<>(baseTopicPostAdapter);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        BaseTopicPostAdapter baseTopicPostAdapter = adapterRef.get();
        if (baseTopicPostAdapter != null) {
            BaseTopicPostAdapter.handleMessage(baseTopicPostAdapter, message);
        }
    }
}

/*
 * Handler that holds the post user-tip activity only through a weak reference and forwards
 * messages to its static handleMessage. Messages are dropped once the activity is collected.
 */
package net.quameto.guluguluapp.module.topic;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TopicPostUserTipHandler extends Handler {
    private WeakReference<TopicPostUserTipActivity> activityref;

    public TopicPostUserTipHandler(TopicPostUserTipActivity activity) {
        this.activityref = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only messages with a non-zero arg2 are forwarded; a message with arg2 0 is ignored, even
        // while the activity is alive.
        if (msg.arg2 != 0) {
            TopicPostUserTipActivity activity = this.activityref.get();
            if (activity != null) {
                TopicPostUserTipActivity.handleMessage(activity, msg);
            }
        }
    }
}

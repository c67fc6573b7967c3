/*
 * Handler that holds the comment activity only through a weak reference and forwards each message
 * to the activity's static handleMessage. Messages are dropped once the activity has been
 * collected.
 */
package net.quameto.guluguluapp.module.topic;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class TopicPostCommentHandler extends Handler {
    private WeakReference<TopicPostCommentActivity> ref;

    public TopicPostCommentHandler(TopicPostCommentActivity activity) {
        this.ref = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TopicPostCommentActivity activity = this.ref.get();
        if (activity != null) {
            TopicPostCommentActivity.handleMessage(activity, msg);
        }
    }
}

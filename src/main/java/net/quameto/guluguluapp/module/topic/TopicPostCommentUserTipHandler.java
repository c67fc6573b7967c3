/*
 * Handler that holds the comment user-tip activity only through a weak reference and forwards
 * messages to its static handleMessage. Messages are dropped once the activity is collected.
 */
package net.quameto.guluguluapp.module.topic;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class TopicPostCommentUserTipHandler extends Handler {
    private WeakReference<TopicPostCommentUserTipActivity> activityref;

    public TopicPostCommentUserTipHandler(TopicPostCommentUserTipActivity activity) {
        this.activityref = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with arg2 equal to 0 are ignored, even while the activity is alive.
        if (msg.arg2 != 0) {
            TopicPostCommentUserTipActivity activity = this.activityref.get();
            if (activity != null) {
                TopicPostCommentUserTipActivity.handleMessage(activity, msg);
            }
        }
    }
}

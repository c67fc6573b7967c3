/*
 * Timer task that, from the timer's thread, posts TopicPostCommentShowKeyboardRunnable to the UI
 * thread so the editor is shown and focused there.
 */
package net.quameto.guluguluapp.module.topic;

import java.util.TimerTask;

class TopicPostCommentFocusTimerTask extends TimerTask {
    final TopicPostCommentActivity activity;

    TopicPostCommentFocusTimerTask(TopicPostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new TopicPostCommentShowKeyboardRunnable(this));
    }
}

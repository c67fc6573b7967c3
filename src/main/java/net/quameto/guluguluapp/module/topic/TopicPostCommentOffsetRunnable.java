package net.quameto.guluguluapp.module.topic;

/**
 * Measures how far the content has shrunk and scrolls to the footer once when the shrink is large.
 */
class TopicPostCommentOffsetRunnable implements Runnable {
    final TopicPostCommentLayoutListener listener;

    TopicPostCommentOffsetRunnable(TopicPostCommentLayoutListener topicPostCommentLayoutListener) {
        this.listener = topicPostCommentLayoutListener;
    }

    @Override
    public void run() {
        // The first nonzero reading is kept as the baseline height.
        if (this.listener.activity.initialHeight == 0) {
            this.listener.activity.initialHeight = this.listener.activity.getCurrentHeight();
        }
        int currentHeight = this.listener.activity.getCurrentHeight();
        // titleBarHeight takes the height lost since the baseline, and is remeasured only while it
        // stays under 100.
        if (this.listener.activity.initialHeight > 0 && this.listener.activity.titleBarHeight < 100 && currentHeight > 0) {
            TopicPostCommentActivity topicPostCommentActivity = this.listener.activity;
            topicPostCommentActivity.titleBarHeight = topicPostCommentActivity.initialHeight - currentHeight;
        }
        // hasSmoothScrolled limits the scroll to once, however many checks are queued.
        if (this.listener.activity.titleBarHeight > 100 && !this.listener.activity.hasSmoothScrolled) {
            this.listener.activity.hasSmoothScrolled = true;
            this.listener.activity.smoothScrollToFooter(this.listener.activity.scrollHeight);
        }
    }
}

/*
 * Works out titleBarHeight from how far the edit text has moved, and scrolls to the footer once
 * that value passes 100.
 */
package net.quameto.guluguluapp.module.topic;

class TopicPostCommentOffsetRunnable implements Runnable {
    final TopicPostCommentLayoutListener listener;

    TopicPostCommentOffsetRunnable(TopicPostCommentLayoutListener topicPostCommentLayoutListener) {
        this.listener = topicPostCommentLayoutListener;
    }

    @Override
    public void run() {
        // On a run while extraCount is 0, the edit text's current Y position is recorded as the
        // baseline.
        if (this.listener.activity.extraCount == 0) {
            this.listener.activity.extraCount = this.listener.activity.getEditTextY();
        }
        int currentHeight = this.listener.activity.getEditTextY();
        // While titleBarHeight is below 100, it is recomputed as baseline minus current Y. For
        // example, baseline 1700 and current 1100 give 600, which then starts the scroll.
        if (this.listener.activity.extraCount > 0 && this.listener.activity.titleBarHeight < 100 && currentHeight > 0) {
            TopicPostCommentActivity topicPostCommentActivity = this.listener.activity;
            topicPostCommentActivity.titleBarHeight = topicPostCommentActivity.extraCount - currentHeight;
        }
        // isScrolling limits the scroll to once, however many checks are queued.
        if (this.listener.activity.titleBarHeight > 100 && !this.listener.activity.isScrolling) {
            this.listener.activity.isScrolling = true;
            this.listener.activity.smoothScrollToFooter(this.listener.activity.scrollOffset);
        }
    }
}

/*
 * Smoothly scrolls the comment list by the activity's scrollOffset, in pixels, over 200 ms.
 */
package net.quameto.guluguluapp.module.topic;

class TopicPostCommentScrollRunnable implements Runnable {
    final TopicPostCommentActivity activity;

    TopicPostCommentScrollRunnable(TopicPostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.getListView().smoothScrollBy(this.activity.scrollOffset, 200);
    }
}

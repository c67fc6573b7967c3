/*
 * Runnable that reloads the comments by calling loadComments with the arguments 0, 1 and true.
 */
package net.quameto.guluguluapp.module.topic;

class TopicPostCommentRefreshTask implements Runnable {
    final TopicPostCommentActivity activity;

    TopicPostCommentRefreshTask(TopicPostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadComments(0, 1, true);
    }
}

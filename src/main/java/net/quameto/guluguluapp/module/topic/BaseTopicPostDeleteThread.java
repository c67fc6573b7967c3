/*
 * Runs TopicPostDb.deleteTopicPost for the given post id on a background thread, so the database
 * delete does not run on the UI thread.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.common.db.TopicPostDb;

class BaseTopicPostDeleteThread extends Thread {
    final BaseTopicPostActivity activity;
    final String postId;

    BaseTopicPostDeleteThread(BaseTopicPostActivity activity, String postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public void run() {
        TopicPostDb.deleteTopicPost(this.postId, "topicId");
    }
}

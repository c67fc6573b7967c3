/*
 * Background thread that deletes a record from the local post database, keyed by the adapter's
 * current post id and the "topicId" column argument.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import net.quameto.guluguluapp.common.db.TopicPostDb;

class DeletePostThread extends Thread {
    final DeletePostClickListener listener;

    DeletePostThread(DeletePostClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TopicPostDb.deleteTopicPost(this.listener.adapter.currentPost.getId(), "topicId");
    }
}

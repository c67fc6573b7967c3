/*
 * Confirm action for deleting a post: it dismisses the adapter's confirm dialog, removes the post
 * at the adapter's stored position, reports the removed post's id to the comment listener,
 * refreshes the list and then starts a background database delete.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.topic.bean.TopicPost;

class DeletePostClickListener implements View.OnClickListener {
    final BaseTopicPostAdapter adapter;

    DeletePostClickListener(BaseTopicPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.confirmDialog.dismiss();
        // Guards against a stored position past the end of a list that has shrunk; when out of
        // range nothing is removed and no thread starts.
        if (this.adapter.position < this.adapter.list.size()) {
            TopicPost topicPost = this.adapter.list.remove(this.adapter.position);
            if (this.adapter.commentListener != null) {
                this.adapter.commentListener.onTextSelected(topicPost.getId());
            }
            this.adapter.notifyDataSetChanged();
            new DeletePostThread(this).start();
        }
    }
}

/*
 * Click listener that ignores the clicked view and calls openEditPost on the comment activity.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

class TopicPostCommentClickListener implements View.OnClickListener {
    final TopicPostCommentActivity activity;

    TopicPostCommentClickListener(TopicPostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openEditPost();
    }
}

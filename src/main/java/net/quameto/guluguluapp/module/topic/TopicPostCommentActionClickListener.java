/*
 * Click listener whose only action is to call openSupportMembers on the comment activity; the
 * clicked view is ignored.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

class TopicPostCommentActionClickListener implements View.OnClickListener {
    final TopicPostCommentActivity activity;

    TopicPostCommentActionClickListener(TopicPostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openSupportMembers();
    }
}

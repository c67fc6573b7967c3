/*
 * Click listener that ignores the clicked view and passes the click to the comment activity's
 * handleInputClick.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

class TopicPostCommentInputClickListener implements View.OnClickListener {
    final TopicPostCommentActivity activity;

    TopicPostCommentInputClickListener(TopicPostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.handleInputClick();
    }
}

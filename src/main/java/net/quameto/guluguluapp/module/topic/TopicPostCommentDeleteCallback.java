/*
 * Runs after a comment is deleted: it lowers the post's comment count by one and refreshes the
 * member line and arrow visibility.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.module.topic.adapter.OnCommentDeleteListener;
import net.quameto.guluguluapp.ui.ActivityBottomView;

class TopicPostCommentDeleteCallback implements OnCommentDeleteListener {
    final TopicPostCommentActivity activity;

    TopicPostCommentDeleteCallback(TopicPostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentDeleted() {
        this.activity.topicPost.setCommentcount(this.activity.topicPost.getCommentcount() - 1);
        this.activity.updateMemberLineVisibility();
        this.activity.updateArrowVisibility();
        // The footer height is recalculated only when fewer than 4 comments remain.
        if (this.activity.commentList.size() < 4) {
            this.activity.refreshFooterHeight();
        }
        // Ends by calling ActivityBottomView.exitCircle with the activity context and its
        // circleId.
        ActivityBottomView.exitCircle(this.activity.getContext(), this.activity.circleId);
    }
}

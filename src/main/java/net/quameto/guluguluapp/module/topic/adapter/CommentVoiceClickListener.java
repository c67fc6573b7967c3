/*
 * A per-row click listener. It captures the comment and its view holder when constructed, and on
 * click sends the comment's voice to that holder's activityView.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.topic.bean.TopicComment;

/**
 * Plays the comment's voice clip in the row's own voice view; does nothing when the comment has no
 * voice.
 */
class CommentVoiceClickListener implements View.OnClickListener {
    final TopicCommentAdapter adapter;
    final TopicComment comment;
    final CommentViewHolder holder;

    CommentVoiceClickListener(TopicCommentAdapter adapter, TopicComment topicComment, CommentViewHolder viewHolder) {
        this.adapter = adapter;
        this.comment = topicComment;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.comment.getVic() != null) {
            this.holder.activityView.play(this.comment.getVic());
        }
    }
}

/*
 * Long-press handler for a comment's voice bubble that opens the adapter's operation menu for that
 * comment with flag 0 and consumes the press. Unlike the row's long-press handler, it makes no
 * authorship, member or module check.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.topic.bean.TopicComment;

class VoiceLongClickListener implements View.OnLongClickListener {
    final TopicCommentAdapter adapter;
    final TopicComment comment;
    final int position;
    final CommentViewHolder holder;

    VoiceLongClickListener(TopicCommentAdapter adapter, CommentViewHolder viewHolder, int position, TopicComment topicComment) {
        this.adapter = adapter;
        this.holder = viewHolder;
        this.position = position;
        this.comment = topicComment;
    }

    @Override
    public boolean onLongClick(View view) {
        this.adapter.showOperateDialog(view, this.holder, this.position, this.comment, 0);
        return true;
    }
}

/*
 * Long-press handler for a comment row that may open the adapter's operation menu for that comment
 * with flag 0. It always returns true, so the press is consumed.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.util.YoYoEnum;

class CommentLongClickListener implements View.OnLongClickListener {
    final TopicCommentAdapter adapter;
    final TopicComment comment;
    final int position;
    final CommentViewHolder holder;

    CommentLongClickListener(TopicCommentAdapter adapter, TopicComment topicComment, CommentViewHolder viewHolder, int position) {
        this.adapter = adapter;
        this.comment = topicComment;
        this.holder = viewHolder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The dialog is skipped only when all three hold: the comment is the current user's own,
        // the member type is at or below NoMember, and the module type is 12 or 22.
        if (!XmppUtils.getCurrentUserName().equals(this.comment.getUsername()) || this.adapter.memberType > YoYoEnum.CircleMemberType.NoMember.value || this.adapter.moduleType != 22 && this.adapter.moduleType != 12) {
            this.adapter.showOperateDialog(v, this.holder, this.position, this.comment, 0);
        }
        return true;
    }
}

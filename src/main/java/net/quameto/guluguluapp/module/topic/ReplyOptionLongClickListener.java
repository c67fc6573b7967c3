/*
 * A long press opens the adapter's operate dialog for the topic post in mode 2, with no comment
 * and index -1. It returns true, so the press is consumed and no click fires afterwards.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import net.quameto.guluguluapp.module.topic.adapter.TopicCommentAdapter;

class ReplyOptionLongClickListener implements View.OnLongClickListener
{
    final TopicPostCommentActivity activity;

    ReplyOptionLongClickListener(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public boolean onLongClick(View view)
    {
        ((TopicCommentAdapter) activity.getAdapter()).showOperateDialog(view,null,-1,activity.topicPost,
                2);
        return true;
    }
}

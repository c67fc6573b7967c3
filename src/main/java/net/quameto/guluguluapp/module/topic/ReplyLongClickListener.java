/*
 * A long press opens the adapter's operate dialog for the whole topic post in mode 1, with no
 * comment and index -1. It returns true, so the press is consumed and no click follows.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import net.quameto.guluguluapp.module.topic.adapter.TopicCommentAdapter;

class ReplyLongClickListener implements View.OnLongClickListener
{
    final TopicPostCommentActivity activity;

    ReplyLongClickListener(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public boolean onLongClick(View view)
    {
        ((TopicCommentAdapter) activity.getAdapter()).showOperateDialog(view,null,-1,activity.topicPost,
                1);
        return true;
    }
}

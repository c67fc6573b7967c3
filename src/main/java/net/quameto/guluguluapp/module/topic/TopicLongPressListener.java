/*
 * A long press opens the adapter's operate dialog for the topic post in mode 1, with no comment
 * and index -1. It returns false, so the press is not consumed.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import net.quameto.guluguluapp.module.topic.adapter.TopicCommentAdapter;

class TopicLongPressListener implements View.OnLongClickListener
{
    final TopicPostCommentActivity activity;

    TopicLongPressListener(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public boolean onLongClick(View view)
    {
        ((TopicCommentAdapter) activity.getAdapter()).showOperateDialog(view,null,-1,activity.topicPost,
                1);
        return false;
    }
}

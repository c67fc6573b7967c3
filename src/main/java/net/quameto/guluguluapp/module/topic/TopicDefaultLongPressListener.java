/*
 * A long press opens the adapter's operate dialog for the topic post in mode 0, with no comment
 * and index -1. It returns false, so the press is not consumed.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import net.quameto.guluguluapp.module.topic.adapter.TopicCommentAdapter;

class TopicDefaultLongPressListener implements View.OnLongClickListener
{
    final TopicPostCommentActivity activity;

    TopicDefaultLongPressListener(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public boolean onLongClick(View view)
    {
        ((TopicCommentAdapter) activity.getAdapter()).showOperateDialog(view,null,-1,activity.topicPost,
                0);
        return false;
    }
}

/*
 * Resets the comment screen's edit state on any grid item click. The clicked position and view are
 * not used, so every item behaves the same.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import net.quameto.guluguluapp.module.topic.ui.OnGridItemClickListener;

class CommentActionListener implements OnGridItemClickListener
{
    final TopicPostCommentActivity activity;

    CommentActionListener(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onItemClick(int position, View item)
    {
        activity.clearEditState();
    }
}

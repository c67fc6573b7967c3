/*
 * Timer task that posts message 100 to the comment screen's bottom handler, so the work leaves the
 * timer thread and runs on that handler's thread.
 */
package net.quameto.guluguluapp.module.topic;

import java.util.TimerTask;

class CommentRefreshTask extends TimerTask
{
    final TopicPostCommentActivity activity;

    CommentRefreshTask(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void run()
    {
        activity.bottomHandler.sendEmptyMessage(100);
    }
}

/*
 * Runs on the UI thread after the background layout finishes and hands the layout thread's
 * comments and request tag to the comment screen's loaded callback.
 */
package net.quameto.guluguluapp.module.topic;

class CommentTextLayoutCallback implements Runnable
{
    final CommentTextLayoutThread layoutTask;

    CommentTextLayoutCallback(CommentTextLayoutThread layoutTask)
    {
        this.layoutTask=layoutTask;
    }

    @Override
    public void run()
    {
        layoutTask.activity.onCommentsLoaded(layoutTask.comments,layoutTask.requestTag);
    }
}

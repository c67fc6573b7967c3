/*
 * Runs on the UI thread for TopicPostCommentFocusTimerTask. In order, it makes the bottom view
 * visible, focuses its edit text and sets clickLeftButton to false. It then shows the keyboard
 * with the arguments 0 and 400.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

class TopicPostCommentShowKeyboardRunnable implements Runnable {
    final TopicPostCommentFocusTimerTask task;

    TopicPostCommentShowKeyboardRunnable(TopicPostCommentFocusTimerTask topicPostCommentFocusTimerTask) {
        this.task = topicPostCommentFocusTimerTask;
    }

    @Override
    public void run() {
        this.task.activity.completeBottomView.setVisibility(View.VISIBLE);
        this.task.activity.completeBottomView.focusEditText();
        this.task.activity.completeBottomView.setClickLeftButton(false);
        this.task.activity.completeBottomView.showKeyboard(0, 400);
    }
}

/*
 * Copies the editor's toggle state into the comment screen. When editing ends, it may discard a
 * pending reply target and then schedules the editor to hide.
 */
package net.quameto.guluguluapp.module.topic;

import android.text.TextUtils;

import net.quameto.guluguluapp.module.topic.ui.OnToggleListener;

class CommentInputStateListener implements OnToggleListener
{
    final TopicPostCommentActivity activity;

    CommentInputStateListener(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onToggle(boolean mEditState)
    {
        activity.editing=mEditState;
        if (!activity.editing)
        {
            // A reply target is dropped only when no text was typed, a reply hint is still showing
            // and the left button was not pressed. For example, closing the keyboard on an empty
            // reply to someone clears the hint and the reply fields.
            if (TextUtils.isEmpty(activity.completeBottomView.getEditTextValue()) == true &&
                    TextUtils.isEmpty(activity.completeBottomView.getEditText().getHint()) == false &&
                    !activity.completeBottomView.isClickLeftButton())
            {
                activity.completeBottomView.getEditText().setHint("");
                activity.replyNickname=null;
                activity.replyUsername=null;
                activity.commentContent=null;
            }
            // Runs every time editing ends, whether or not the reply target was dropped.
            activity.hideEditorDelayed();

        }
    }
}

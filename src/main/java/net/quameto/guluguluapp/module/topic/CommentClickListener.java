/*
 * Handles the comment send button. A user whose member type counts as non-member gets the circle
 * management prompt with a join message instead of submitting; everyone else submits the comment.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.YoYoEnum;

class CommentClickListener implements View.OnClickListener
{
    final TopicPostCommentActivity activity;

    CommentClickListener(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View view)
    {
        if (YoYoEnum.CircleMemberType.isNoMember(activity.memberType))
        {
            activity.openCircleManage(12,
                    activity.getString(R.string.not_gulu_member_to));
            // Returning here keeps a non-member from reaching submitComment.
            return;
        }
        activity.submitComment();
    }
}

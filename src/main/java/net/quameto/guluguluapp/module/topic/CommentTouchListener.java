/*
 * Blocks touches on the comment input for non-members. They get the circle management prompt and
 * the touch is consumed. A member's touch returns false and reaches the view's normal handling.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.MotionEvent;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.YoYoEnum;

class CommentTouchListener implements View.OnTouchListener
{
    final TopicPostCommentActivity activity;

    CommentTouchListener(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        boolean isConsumed=false;
        if (YoYoEnum.CircleMemberType.isNoMember(activity.memberType))
        {
            activity.openCircleManage(12,
                    activity.getString(R.string.not_gulu_member_to));
            isConsumed=true;
        }
        return isConsumed;
    }
}

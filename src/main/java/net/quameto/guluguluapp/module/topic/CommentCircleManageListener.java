/*
 * Dispatches menu choices from the circle management popup on the comment screen. The popup is
 * always dismissed first. The position argument then selects the action: 13 forwards to the
 * comment item handler, 14 opens the profile of the comment author at index event, and 40 opens
 * the comment member list. Any other value only closes the popup.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.circle.adapter.CircleManageClickListener;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class CommentCircleManageListener implements CircleManageClickListener
{
    final TopicPostCommentActivity activity;

    CommentCircleManageListener(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    /**
     * The list-based callback is left empty; only the event-and-position variant below acts.
     */
    @Override
    public void onCircleManageCLickListener(View view, int position, ArrayList<Integer> list)
    {}

    @Override
    public void onCircleMangeClickListenter(View view, int event, int position)
    {
        activity.dismissPopup();
        switch (position)
        {
            case 13:
                activity.onCommentItemClicked(view,event);
                break;
            case 14:
                // Here event is used as an index into commentList, so it must lie within the
                // list's bounds.
                PersonalZoneActivity.startWithUserName(activity,activity.commentList.get(event).getUsername());
                break;
            case 40:
                CommentMemberAcitivity.launch(activity,activity.postId,activity.adapterType,activity.sendType);
                break;
            default:
                break;
        }
    }
}

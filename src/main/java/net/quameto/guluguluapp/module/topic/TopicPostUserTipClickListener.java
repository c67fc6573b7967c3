/*
 * Post form of the user-tip popup: fills the permission tags for the post and shows the circle
 * operator's menu at the clicked view, aimed at postId.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ContentTextUtils;

class TopicPostUserTipClickListener implements View.OnClickListener {
    final TopicPostUserTipActivity activity;

    TopicPostUserTipClickListener(TopicPostUserTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (this.activity.tagIds == null) {
            this.activity.tagIds = new ArrayList();
        }
        // The last permission argument is 1 when the current user's name equals the activity's
        // username, else 0. The post's silenced flag is passed too.
        ContentTextUtils.fillCircleCategoryPermissions(this.activity.tagIds, this.activity.circleType, this.activity.topicPost.getIsSilenced(), 0, XmppUtils.getCurrentUserName().equals(this.activity.username) ? 1 : 0);
        CircleOperator operator = this.activity.getOpeateUtils();
        // initialize must run before showPopupMenuAt so the menu has the context and the
        // activity's handler to report to.
        operator.initialize(this.activity.getContext(), this.activity.handler);
        operator.showPopupMenuAt(arg0, this.activity.tagIds, 0, this.activity.circleId, this.activity.circleType, this.activity.topicPost.getNickname(), this.activity.username, this.activity.postId, "", false);
    }
}

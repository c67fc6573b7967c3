/*
 * Builds the permission tags for a comment and shows the circle operator's popup menu anchored at
 * the clicked view.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ContentTextUtils;

class TopicPostCommentUserTipClickListener implements View.OnClickListener {
    final TopicPostCommentUserTipActivity activity;

    TopicPostCommentUserTipClickListener(TopicPostCommentUserTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // tagIds is created once and reused on later clicks. fillCircleCategoryPermissions fills
        // it from the circle type, the comment's silenced flag, and 1 if the current user wrote
        // the comment or 0 if not.
        if (this.activity.tagIds == null) {
            this.activity.tagIds = new ArrayList();
        }
        ContentTextUtils.fillCircleCategoryPermissions(this.activity.tagIds, this.activity.circleType, this.activity.comment.getIsSilenced(), 0, XmppUtils.getCurrentUserName().equals(this.activity.comment.getUsername()) ? 1 : 0);
        CircleOperator operator = this.activity.getOpeateUtils();
        // The operator is initialized with the context and the activity's handler before the menu
        // is shown, so menu results reach that handler.
        operator.initialize(this.activity.getContext(), this.activity.handler);
        operator.showPopupMenuAt(arg0, this.activity.tagIds, 0, this.activity.circleId, this.activity.circleType, this.activity.comment.getNickname(), this.activity.username, this.activity.comment.getId(), "", false);
    }
}

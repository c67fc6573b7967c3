/*
 * Handles a click on the support control, clearing the edit state first. Non-members are sent to
 * circle management, and users who have not joined the event get a toast. Everyone else has the
 * love icon updated and the support handled by onSupportClicked.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum.CircleMemberType;

class TopicPostCommentSupportClickListener implements View.OnClickListener {
    final TopicPostCommentActivity activity;

    TopicPostCommentSupportClickListener(TopicPostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.clearEditState();
        if (CircleMemberType.isNoMember(this.activity.memberType)) {
            // Both inner branches open circle management with the same arguments, so the post's
            // support state does not change the outcome. A null topicPost means nothing happens.
            if (this.activity.topicPost != null) {
                if (this.activity.topicPost.getIsSupport() == 1) {
                    this.activity.openCircleManage(12, ContentTextUtils.getStringById(R.string.not_gulu_member_to));
                } else {
                    this.activity.openCircleManage(12, ContentTextUtils.getStringById(R.string.not_gulu_member_to));
                }
            }
        } else if (!this.activity.isJoinedHuodong) {
            ToastUtil.showToast(R.string.follow_huodong_first);
        } else {
            // pendingRefresh is set before the bottom view shows the toggle, so the pending state
            // is already marked when onSupportClicked runs.
            this.activity.pendingRefresh = true;
            // The love icon is updated only when topicPost is present, but onSupportClicked runs
            // either way.
            if (this.activity.topicPost != null) {
                this.activity.topicPostBottomView.setLoveIcon(this.activity.topicPostBottomView.getLoveTextView(), this.activity.topicPost.getIsSupport());
            }
            this.activity.onSupportClicked();
        }
    }
}

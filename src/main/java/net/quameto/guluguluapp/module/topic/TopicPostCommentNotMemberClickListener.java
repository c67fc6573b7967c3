/*
 * Click listener that opens circle management with code 12 and the not_gulu_member_to string,
 * whatever view was clicked.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import net.quameto.guluguluapp.R;

class TopicPostCommentNotMemberClickListener implements View.OnClickListener {
    final TopicPostCommentActivity activity;

    TopicPostCommentNotMemberClickListener(TopicPostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openCircleManage(12, this.activity.getString(R.string.not_gulu_member_to));
    }
}

/*
 * When the list reports it has finished, checks the static resultState left on
 * CircleDetailActivity and, only when it equals 12, sets the activity adapter's member type to
 * CircleMemberType.Member.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.topic.adapter.BaseTopicPostAdapter;
import net.quameto.guluguluapp.ui.OnFinishListener;
import net.quameto.guluguluapp.util.YoYoEnum;

class MemberRefreshListener implements OnFinishListener {
    final TopicPostActivity activity;

    MemberRefreshListener(TopicPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (CircleDetailActivity.resultState == 12) {
            // The cast assumes the activity's adapter is a BaseTopicPostAdapter; any other adapter
            // type throws ClassCastException here.
            BaseTopicPostAdapter adapter = (BaseTopicPostAdapter) this.activity
                    .getAdapter();
            adapter.setMemberType(YoYoEnum.CircleMemberType.Member
                    .value);
        }
    }
}

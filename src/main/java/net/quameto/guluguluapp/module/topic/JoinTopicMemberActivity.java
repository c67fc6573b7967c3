/*
 * Shows the members taking part in a topic, using the circle member list screen and the topic
 * member list endpoint.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.module.circle.activity.CircleMemberListActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberModelList;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 参与话题成员界面
 */
public class JoinTopicMemberActivity extends CircleMemberListActivity {

    public static void launch(Context context, String topicId, int type) {
        Intent intent = new Intent(context, JoinTopicMemberActivity.class);
        intent.putExtra("id", topicId);
        context.startActivity(intent);
    }

    @Override
    protected void configureEventCode() {
        super.configureEventCode();
        // The code depends only on whether the circle is private.
        if (circleType == YoYoEnum.CircleType.PRIVATE.getValue()) {
            setEventCode(EventCodes.srqHtA021);
        } else {
            setEventCode(EventCodes.gzqHtA021);
        }
    }

    @Override
    protected void updateConcernCount(CircleMemberModelList data) {
        // The concern total comes straight from the response's concernCount.
        concernTotal = data.concernCount;
    }

    @Override
    protected void bindData() {
        // memberMode is set before super.bindData so the base binding sees it.
        memberMode = 1;
        super.bindData();
        title = getString(R.string.join_member);
        setTitle(title);
    }

    @Override
    public String getRequestUrl() {
        return ApiConfig.getTopicMemberList();
    }
}

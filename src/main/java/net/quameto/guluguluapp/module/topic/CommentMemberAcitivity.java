/*
 * Lists the members who commented on a post, reusing the circle member list screen with the
 * comment search endpoint. launch passes the id, model type and send type as extras.
 * fillRequestParams adds the model type as postType. configureEventCode picks the event code from
 * the model type, the circle's privacy and the send type.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.module.circle.activity.CircleMemberListActivity;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum;

public class CommentMemberAcitivity extends CircleMemberListActivity {
    public static void launch(Context context, String id, int modelType, String sendType) {
        Intent intent = new Intent(context, CommentMemberAcitivity.class);
        intent.putExtra("id", id);
        intent.putExtra("model", modelType);
        intent.putExtra("sendType", sendType);
        context.startActivity(intent);
    }

    @Override
    public void fillRequestParams() {
        super.fillRequestParams();
        // The model type is sent as a string parameter.
        getListMap().put("postType", "" + modelType);
    }

    @Override
    protected void configureEventCode() {
        super.configureEventCode();
        // Model types 1 and 2 each choose a private or public code. Any other value falls back to
        // checking sendType.
        if (modelType == 1) {
            if (circleType == YoYoEnum.CircleType.PRIVATE.getValue()) {
                setEventCode(EventCodes.srqHtA032);
            } else {
                setEventCode(EventCodes.gzqHtA032);
            }
        } else if (modelType == 2) {
            if (circleType == YoYoEnum.CircleType.PRIVATE.getValue()) {
                setEventCode(EventCodes.srqHdA034);
            } else {
                setEventCode(EventCodes.gzqHdA034);
            }
        } else {
            if ("upload_friends_post".equals(sendType)) {
                setEventCode(EventCodes.hyHyqA032);
            } else {
                setEventCode(EventCodes.hyKjA022);
            }
        }
    }


    @Override
    protected void bindData() {
        // memberMode is set before super.bindData so the base binding sees it.
        memberMode = 1;
        super.bindData();
        // The title is set after the base binding, so it overrides any title the base class set.
        title = getString(R.string.comment_people);
        setTitle(title);
    }

    @Override
    protected void requestData() {
        super.requestData();
    }

    @Override
    public String getRequestUrl() {
        return ApiConfig.getCommentByPostIdSearch();
    }
}

/*
 * Handles the reply to a comment permission request and chooses which screen to open next. Both
 * outcomes hide the loading dialog first. Success opens the comment screen with the stored
 * arguments. Failure picks a target from the response code. Every launch uses the new-task and
 * clear-top flags, so starting from the stored Context works outside an activity task, and an
 * existing copy of the target screen is reused with the screens above it cleared.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.EmptyHintActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.bean.AuthorityModel;
import net.quameto.guluguluapp.util.ToastUtil;

final class CommentAuthorityHandler extends ResponeHandler<AuthorityModel>
{

    /**
     * These launch arguments are captured when the request is made and passed unchanged to the
     * comment screen on success.
     */
    final Context context;
    final String topicId;
    final String circleId;
    final int position;
    final int sourceType;

    CommentAuthorityHandler(Context context, String topicId, String circleId, int position, int sourceType)
    {
        this.context=context;
        this.topicId=topicId;
        this.circleId=circleId;
        this.position=position;
        this.sourceType=sourceType;
    }

    @Override
    public void onSuccess(AuthorityModel response, Object object)
    {
        onAuthorityGranted(response,object);
    }

    @Override
    public void onFailure(AuthorityModel response, Object object)
    {
        onAuthorityError(response,object);
    }

    protected void onAuthorityGranted(AuthorityModel response, Object object)
    {
        LoadingDialog.hideLoading();
        TopicPostCommentActivity.startWithFlags(context,topicId,circleId,position,sourceType,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    protected void onAuthorityError(AuthorityModel response, Object object)
    {
        LoadingDialog.hideLoading();
        // A null failure response opens nothing; the loading dialog has already been hidden at
        // this point.
        if (response != null)
        {
            // Code -316 opens the detail screen of the circle named in the response instead of the
            // comment screen.
            if (response.getCode() == -316)
            {
                CircleDetailActivity.startWithFlags(context,response.circleId,1,false,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }else if(response.getCode()==0){
                // Code 0 only shows the server message as a toast, and only when that message is
                // non-empty.
                if (response != null && !TextUtils.isEmpty(response.getMsg()))
                {
                    ToastUtil.showToast(response.getMsg());
                }
            }
            else
            {
                // Any other code, for example -5, opens the empty hint screen with this fixed
                // title plus the server's code and message.
                final String title="评论";
                EmptyHintActivity.startWithFlags(context,title,response.getCode(),response.getMsg(),Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
    }
}

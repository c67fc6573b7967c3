/*
 * Applies the topic post list reply to the post list screen. Success copies circle and topic
 * fields into the screen, hands the post data to fetchPostDetails, refreshes the bottom bar and
 * updates the adapter's disabled state. Failure hides loading, reports state 3 and picks a message
 * or screen state from the reply. After any failure, an empty post list hides the bar and the
 * right image and shows the empty view.
 */
package net.quameto.guluguluapp.module.topic;

import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.topic.adapter.BaseTopicPostAdapter;
import net.quameto.guluguluapp.module.topic.bean.TopicPostResponse;
import net.quameto.guluguluapp.util.ToastUtil;

class TopicPostHandler extends ResponeHandler<TopicPostResponse>
{
    final TopicPostActivity activity;

    TopicPostHandler(TopicPostActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TopicPostResponse response, Object object)
    {
        applyResponse(response, object);
    }
    
    @Override
    public void onFailure(TopicPostResponse response, Object object)
    {
        handleError(response, object);
    }
    
    protected void applyResponse(TopicPostResponse response, Object object){
        if (response != null)
        {
            // pendingText holds the circle id and is also passed to the bottom view.
            activity.pendingText = response.getCircleId();
            activity.circleName = response.getCircleName();
            activity.circleType = response.getCircleType();
            activity.memberType = response.getMemberType();
            activity.isTopicMember = response.getIsTopicMember();
            activity.applyJoinCircle = response.isApplyJoinPrivateCircle();
            activity.commentCount = response.getMember();
            activity.scoreCount = response.getHot();
            activity.topicType = response.getNumber();
            // The bottom view is set only when it is present.
            if(activity.bottomView != null){
                activity.bottomView.setCircleId(activity.pendingText);
            }
            activity.setPageEventCode();
            activity.fetchPostDetails(response.getData(),object);
            activity.refreshBottomBar();
            // Any exception from the cast or the call is ignored; every earlier field is already
            // set by then.
            try
            {
                ((BaseTopicPostAdapter)activity.getAdapter()).setDisabled(activity.applyJoinCircle);
            }catch(Exception e){}
        }
    }
    
    
    protected void handleError(TopicPostResponse response, Object object){
        LoadingDialog.hideLoading();
        activity.onLoadComplete(3);
        // A non-empty message other than the fixed success text is shown as a toast, and the code
        // checks below are skipped. So a -1 or -301 reply carrying such a message takes this
        // branch.
        if(response != null && !TextUtils.isEmpty(response.getMsg()) && !"操作成功".equals(response.getMsg())){
            ToastUtil.showToast(response.getMsg());
        }else if(response != null && response.getCode() == -1){
            // Code -1 without such a message turns off cache saving, hides the bar and the right
            // image, and passes the reply to onResponse.
            activity.shouldSaveCache=false;
            if (!TextUtils.isEmpty(response.getMsg()))
            {
                ToastUtil.showToast(response.getMsg());
            }
            
            activity.hideBottomBar();
            activity.setRightImageVisible(View.GONE);
            
            activity.onResponse(response,object);
            
        }else if(response != null && response.getCode() == -301)
        {
            // Code -301 shows a fixed string resource and hides the bar and the right image.
            ToastUtil.showToast(R.string.gulu_fobid);
            activity.hideBottomBar();
            activity.setRightImageVisible(View.GONE);
        }
        
        // Checked after every failure; for example, a first load that fails with no posts always
        // ends on empty view type 0.
        if(activity.postList.size() == 0){
            activity.hideBottomBar();
            activity.setRightImageVisible(View.GONE);
            activity.updateEmptyView(0);
        }
    }
    
    @Override
    protected boolean isCancelToast()
    {
        return false;
    }
    
    
}

/*
 * Applies a loaded topic post to the comment screen. Loading indicators stop first, and a
 * soft-deleted post closes the screen. Otherwise the post, its join state and the loaded flag are
 * stored. Unless the request asked to skip comments, the handler also sets the circle data,
 * creator and member role, score list and title buttons, then binds the post. A load that is not a
 * pull-down refresh also resizes the footer and requests comments if none have loaded yet.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.adapter.TopicCommentAdapter;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

class TopicPostDetailHandler extends ResponeHandler<TopicPost>
{
    final TopicPostCommentActivity activity;

    TopicPostDetailHandler(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onSuccess(TopicPost response, Object object)
    {
        applyPostDetail(response,object);
    }

    @Override
    public void onFailure(TopicPost response, Object object)
    {
        onPostDetailFailed(response,object);
    }

    protected void applyPostDetail(TopicPost response, Object object)
    {
        activity.stopAllLoading();
        // A soft deleted post closes the screen instead of binding.
        if (response.getIssoftdelete() == 1)
        {
            ToastUtil.showToast(R.string.word_delete);
            activity.finish();
        } else
        {

            activity.isApplyJoinCircle=response.isApplyJoinPrivateCircle();
            activity.postLoaded=true;
            activity.topicPost=response;

            // When the request parameter isGetComment is "false", the handler stops after storing
            // the post, so the circle, member and binding steps are skipped.
            if ("false".equals(getMapRequstObj(object).get("isGetComment")))
            {
                return;
            }
            // A pull-down refresh binds the post but does not resize the footer or request
            // comments.
            boolean isPullDown="true".equals(getMapRequstObj(object).get("[isPullDownRefresh]"));

            activity.circleId=response.getCircleId();
            activity.circleType=response.getCircleType();
            activity.setEventCodeByType();
            //判定是否是话题创建者

            activity.isTopicCreator=XmppUtils.getCurrentUserName().equals(response.getUsername());

            // Admin is checked after member so it wins; for example, isMember 1 with isAdmin 1
            // yields Manager. If neither is 1, the previous memberType is kept.
            if (response.isMember == 1)
            {
                activity.memberType=YoYoEnum.CircleMemberType.Member.value;
            }

            if (response.isAdmin == 1)
            {
                activity.memberType=YoYoEnum.CircleMemberType.Manager.value;
            }

            ((TopicCommentAdapter) activity.getAdapter())
                    .setMemberType(activity.memberType);

            activity.scoreList=response.getScoreList();
            // A null score list becomes an empty list, so later code can use it without a null
            // check.
            if (activity.scoreList == null)
            {
                activity.scoreList=new ArrayList<>();
            }

            activity.isFirstLoad=true;
            activity.updateTitleBarButtons();


            activity.bindPost(response);

            if (!isPullDown)
            {
                activity.refreshFooterHeight();
                if (!activity.hasLoaded)
                {

                    // Requests comments only while no network comment reply has set hasLoaded.
                    activity.loadComments(1,0,false);
                }
            }

            if(activity.pageType==0){
                activity.completeBottomView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * A failure keeps the existing post state; it only stops loading and sets isFirstLoad.
     */
    protected void onPostDetailFailed(TopicPost response, Object object)
    {
        LoadingDialog.hideLoading();
        activity.stopAllLoading();
        activity.isFirstLoad=true;

    }


    @Override
    protected boolean isCancelToast()
    {
        return false;
    }

}

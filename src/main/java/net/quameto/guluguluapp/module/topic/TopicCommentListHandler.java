/*
 * Handles the comment list reply for the comment screen. Success hides loading, marks the screen
 * as loaded unless the reply came from cache, and passes the comments to the background layout
 * step. Failure hides loading and reports state 3 to the screen. On both paths the bottom input
 * bar is shown when the page type is 0.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import java.util.List;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.module.topic.bean.TopicCommentResponse;

class TopicCommentListHandler extends ResponeHandler<TopicCommentResponse>
{
    final TopicPostCommentActivity activity;

    TopicCommentListHandler(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onSuccess(TopicCommentResponse response, Object requestTag)
    {
        applyCommentList(response,requestTag);
    }

    @Override
    public void onFailure(TopicCommentResponse response, Object requestTag)
    {
        onCommentListFailed(response,requestTag);
    }

    protected void applyCommentList(TopicCommentResponse response, Object requestTag)
    {
        LoadingDialog.hideLoading();
        // Cached replies do not set hasLoaded, so the flag the post detail handler checks before
        // loading comments reflects only network data.
        if (!isCacheData(requestTag))
        {
            activity.hasLoaded=true;
        }
        final List<TopicComment> list=response.getData();

        // The comments reach the screen only after the layout thread calls back on the UI thread.
        activity.loadCommentsAsync(list,requestTag);
        if(activity.pageType==0){
            activity.completeBottomView.setVisibility(View.VISIBLE);
        }
    }

    protected void onCommentListFailed(TopicCommentResponse response, Object requestTag)
    {
        LoadingDialog.hideLoading();
        activity.onLoadComplete(3);

        if(activity.pageType==0){
            activity.completeBottomView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected boolean isCancelToast()
    {
        return false;
    }

}

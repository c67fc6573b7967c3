/*
 * Handles the reply to a comment submission request. A non-empty data list resets the editor,
 * clears the reply target and the typed content, re-enables submitting and issues a fresh random
 * request code. A null or empty reply, or a failure, leaves every field unchanged.
 */
package net.quameto.guluguluapp.module.topic;

import java.util.UUID;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.topic.bean.RequestCodeModelList;

class RequestCodeHandler extends ResponeHandler<RequestCodeModelList>
{
    final TopicPostCommentActivity activity;

    RequestCodeHandler(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onSuccess(RequestCodeModelList response, Object object)
    {
        applyRequestCodeList(response,object);
    }

    @Override
    public void onFailure(RequestCodeModelList response, Object object)
    {
        onRequestCodeFailed(response,object);
    }

    protected void applyRequestCodeList(RequestCodeModelList response, Object object)
    {
        if (response != null && response.getData() != null && response.getData().size() > 0)
        {
            activity.isSubmitting=false;
            activity.completeBottomView.initView();
            activity.replyNickname=null;
            activity.replyUsername=null;
            
            activity.commentContent=null;
            // Each accepted submission gets a new UUID, so two comments sent in a row carry
            // different request codes.
            activity.requestCode=UUID.randomUUID().toString();
        }
    }

    protected void onRequestCodeFailed(RequestCodeModelList response, Object object)
    {

    }


    /**
     * Replies to this request are never treated as cached data.
     */
    @Override
    public boolean isCacheData(Object object)
    {
        return false;
    }
}

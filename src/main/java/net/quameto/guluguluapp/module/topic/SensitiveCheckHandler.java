/*
 * Handles the result of the sensitive-word check that runs before a text comment is sent. Any data
 * value other than 1 fills the shared save bean and sends the comment; a value of 1 aborts with a
 * toast. Every path that does not send clears the submitting flag and hides the loading dialog, so
 * the user can retry.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.common.send.sendsystem.bean.SSTM_SaveSetBean;
import net.quameto.guluguluapp.module.circle.bean.SensitiveModel;
import net.quameto.guluguluapp.util.ToastUtil;

class SensitiveCheckHandler extends ResponeHandler<SensitiveModel>
{
    final TopicPostCommentActivity activity;

    SensitiveCheckHandler(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onSuccess(SensitiveModel response, Object object)
    {
        applyCheckResult(response,object);
    }

    @Override
    public void onFailure(SensitiveModel response, Object object)
    {
        onCheckFailed(response,object);
    }

    protected void applyCheckResult(SensitiveModel response, Object object)
    {

        if (response.data != 1)
        {
            // The loading dialog stays visible until the send finishes.
            LoadingDialog.showLoading(activity);
            //发布
            if (activity.saveSetBean == null)
            {
                activity.saveSetBean=new SSTM_SaveSetBean();
            }
            activity.saveSetBean.setModule(activity.adapterType);
            activity.saveSetBean.setType("sav");
            activity.saveSetBean.setParentId(activity.postId);

            // The text path passes null as the attachment and false to sendComment, where the
            // voice path passes a Voice and true.
            String body=SSTM.getBody(activity.saveSetBean,null,activity.commentContent);
            activity.sendComment(body,false);
        } else
        {
            activity.isSubmitting=false;
            LoadingDialog.hideLoading();
            ToastUtil.showLongToast(R.string.checkout_illega_change);

        }
    }


    /**
     * On failure the typed content is kept; only the flag and the loading dialog are reset.
     */
    protected void onCheckFailed(SensitiveModel response, Object object)
    {
        activity.isSubmitting=false;
        LoadingDialog.hideLoading();
    }


    @Override
    protected boolean isCancelToast()
    {
        return false;
    }

}

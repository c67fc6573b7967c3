/*
 * Loads the first topic post for HuodongExtendActivity. A non-empty result stores that post and
 * attaches a SSTM_SaveSetBean holding the post id as sid and its content's aid, then shows the
 * post. Null or empty data only hides loading. A failure also shows a load-error toast.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.send.sendsystem.bean.SSTM_SaveSetBean;
import net.quameto.guluguluapp.module.topic.bean.TopicPostResponse;
import net.quameto.guluguluapp.util.ToastUtil;

class TopicPostLoadHandler extends ResponeHandler<TopicPostResponse> {

    final HuodongExtendActivity activity;

    TopicPostLoadHandler(HuodongExtendActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(TopicPostResponse response, Object data) {
        applyTopicPost(response, data);
    }

    public void onFailure(TopicPostResponse response, Object data) {
        handleTopicFailure(response, data);
    }

    public void applyTopicPost(TopicPostResponse response, Object data) {
        if (response != null && response.getData() != null && response.getData().size() != 0) {
            // Only entry 0 is used; any further posts in the response are ignored.
            activity.topicPost = response.getData().get(0);
            SSTM_SaveSetBean bean = new SSTM_SaveSetBean();
            bean.setSid(activity.topicPost.getId());
            bean.setAid(activity.topicPost.getContent().ap.aid);
            // VoiceUploadCallback later reads aid and sid from this bean when it builds the topic
            // body.
            activity.topicPost.bean = bean;
            activity.showTopicPost();
            LoadingDialog.hideLoading();
        } else {
            LoadingDialog.hideLoading();
        }
    }

    public void handleTopicFailure(TopicPostResponse response, Object data) {
        LoadingDialog.hideLoading();
        ToastUtil.showToast(R.string.getdata_failed);

    }

}

/*
 * Receives the reply to a topic-create request from HuodongExtendActivity. Both outcomes hide the
 * loading dialog. On success it also broadcasts "update_circle_home_page" and then finishes the
 * activity. On failure the screen stays open, so the user can send again.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.send.sendsystem.CreatTopicResponse;
import net.quameto.guluguluapp.util.BroadcastUtil;

class CreateTopicHandler extends ResponeHandler<CreatTopicResponse> {

    final HuodongExtendActivity activity;

    CreateTopicHandler(HuodongExtendActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }

    public void onSuccess(CreatTopicResponse response, Object data) {
        handleCreated(response, data);
    }

    public void onFailure(CreatTopicResponse response, Object data) {
        handleCreateFailure(response, data);
    }

    public void handleCreated(CreatTopicResponse response, Object data) {
        LoadingDialog.hideLoading();
        // The broadcast uses the activity's context and is sent before finish() closes the screen.
        BroadcastUtil.sendBroadcast(activity.getContext(), "update_circle_home_page");
        activity.finish();
    }

    public void handleCreateFailure(CreatTopicResponse response, Object data) {
        LoadingDialog.hideLoading();
    }

}

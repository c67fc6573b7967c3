/*
 * Handles the reply to the stop request. On success it hides loading, sends a broadcast, returns
 * result code 567 with an "endActivity" extra of 35 and the huodongId, and finishes. On failure it
 * only hides loading, so the screen stays.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.BroadcastUtil;

class EndSubmitResultHandler extends ResponeHandler<Response> {

    final HuodongEndSubmitActivity activity;

    EndSubmitResultHandler(HuodongEndSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response response, Object data) {
        LoadingDialog.hideLoading();
        BroadcastUtil.sendBroadcast(activity.getContext(), "");
        Intent intent = new Intent();
        intent.putExtra("endActivity", 35);
        intent.putExtra("", activity.huodongId);
        // setResult comes before finish() so the intent reaches the activity that launched this
        // one.
        activity.setResult(567, intent);
        activity.finish();
    }

    @Override
    public void onFailure(Response response, Object data) {
        LoadingDialog.hideLoading();
    }

}

/*
 * Handles a reply for HuodongEndSubmitActivity. On success it returns result code 567 with a
 * "tipActivity" extra of 30 and the huodongId, then finishes. On failure nothing happens: no
 * loading dialog is hidden and the screen stays open.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class EndSubmitTipHandler extends ResponeHandler<Response> {

    final HuodongEndSubmitActivity activity;

    EndSubmitTipHandler(HuodongEndSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }

    @Override
    public void onSuccess(Response response, Object data) {
        Intent intent = new Intent();
        intent.putExtra("tipActivity", 30);
        intent.putExtra("", activity.huodongId);
        // Set before finish() so the result is delivered to the launching activity.
        activity.setResult(567, intent);
        activity.finish();
    }

    @Override
    public void onFailure(Response response, Object data) {
    }

}

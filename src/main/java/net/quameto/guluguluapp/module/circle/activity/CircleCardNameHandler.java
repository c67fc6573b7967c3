/*
 * Handles the reply to a request that saves a new circle card name. Both outcomes hide the loading
 * dialog, and on success the name is taken from the request map and passed to a CircleCardSaveTask
 * on the UI thread.
 */
package net.quameto.guluguluapp.module.circle.activity;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class CircleCardNameHandler extends ResponeHandler<Response> {
    final CircleCardActivity activity;

    CircleCardNameHandler(CircleCardActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }

    @Override
    public void onFailure(Response responseBase, Object requstObj) {
        LoadingDialog.hideLoading();
    }

    @Override
    public void onSuccess(Response responseBase, Object requstObj) {
        LoadingDialog.hideLoading();
        HashMap<String, String> reqMap = getMapRequstObj(requstObj);
        // The saved value is the request's name entry, not anything in the response body, and
        // isMember is passed as true.
        String param = reqMap.get("name");
        this.activity.runOnUiThread(new CircleCardSaveTask(this.activity, param, true));
    }
}

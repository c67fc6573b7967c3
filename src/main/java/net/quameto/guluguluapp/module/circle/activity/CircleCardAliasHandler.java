/*
 * Handles the reply to a request that saves a new circle card alias. Both outcomes hide the
 * loading dialog, and on success the alias is taken from the request map and passed to a
 * CircleCardSaveTask on the UI thread.
 */
package net.quameto.guluguluapp.module.circle.activity;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class CircleCardAliasHandler extends ResponeHandler<Response> {
    final CircleCardActivity activity;

    CircleCardAliasHandler(CircleCardActivity activity){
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
        // The alias comes from the request's newAlias entry, not from the response body, and
        // isMember is passed as true.
        String alias = reqMap.get("newAlias");
        this.activity.runOnUiThread(new CircleCardSaveTask(this.activity, alias, true));
    }
}

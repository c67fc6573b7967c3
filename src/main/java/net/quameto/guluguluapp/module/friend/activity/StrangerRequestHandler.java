/*
 * Handles the server reply for the selected stranger message. On success the message is removed
 * locally with removeSelectedMessage(true); on failure it stays in place. Both paths hide the
 * loading dialog.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class StrangerRequestHandler extends ResponeHandler<Response> {
    final StrangerActivity activity;
    StrangerRequestHandler( final StrangerActivity a){this.activity = a;}
    @Override
    public void onFailure(Response resopnse, Object param) {
        setCancelToast(false);
        LoadingDialog.hideLoading();
    }
    @Override
    public void onSuccess(Response resopnse, Object param) {
        this.activity.removeSelectedMessage(true);
        LoadingDialog.hideLoading();
    }
}

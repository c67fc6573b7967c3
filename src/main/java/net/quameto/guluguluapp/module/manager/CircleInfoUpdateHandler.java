/*
 * Handles the reply to a circle info update request and closes the loading dialog in both
 * outcomes. On success it resets the apply status, redraws the status views and binds the click
 * listeners again.
 */
package net.quameto.guluguluapp.module.manager;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class CircleInfoUpdateHandler extends ResponeHandler<Response> {
    final CircleBasicInfoFragment fragment;

    CircleInfoUpdateHandler(CircleBasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }

    @Override
    public void onSuccess(Response t, Object param) {
        LoadingDialog.hideLoading();
        // The status is reset before refreshStatusViews, so the redrawn views and the listeners
        // bound next reflect the new state.
        fragment.circleModel.circleInfoUpdateApplyStatus = 0;
        fragment.refreshStatusViews();
        fragment.bindClickListeners();
    }

    @Override
    public void onFailure(Response t, Object param) {
        LoadingDialog.hideLoading();
    }
}

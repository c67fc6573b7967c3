/*
 * Routes onSuccess and onFailure to handleSuccess and handleError. A success copies the new detail
 * into fragment.circleModel, and the screen is then rebuilt from that model.
 */
package net.quameto.guluguluapp.module.manager;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;

/**
 * Reloads the circle detail; failure is ignored on purpose, and a null success leaves the screen
 * unchanged.
 */
class CircleBasicInfoDetailHandler extends ResponeHandler<CircleDetailModel> {
    final CircleBasicInfoFragment fragment;

    CircleBasicInfoDetailHandler(CircleBasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    public void handleError(CircleDetailModel t, Object param) {

    }

    public void handleSuccess(CircleDetailModel t, Object param) {
        if (t == null) return;

        // The model must be reset before the views are loaded, refreshed and given new click
        // listeners.
        fragment.circleModel.resetCircleDetail(t);
        fragment.loadFromModel();
        fragment.refreshStatusViews();
        fragment.bindClickListeners();
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }

    @Override
    public void onSuccess(CircleDetailModel t, Object param) {
        handleSuccess(t, param);
    }

    @Override
    public void onFailure(CircleDetailModel t, Object param) {
        handleError(t, param);
    }
}

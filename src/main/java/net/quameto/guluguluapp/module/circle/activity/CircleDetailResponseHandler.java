/*
 * Handles the circle detail reply for the first detail page, and both paths hide the loading
 * dialog. A successful reply with a body is copied into circleDetail, then the event code is
 * updated, the circle is bound, and the circle count is loaded when no host id is set. Failure
 * hides the bottom view and calls setNoNetworkVisible(false) on the home fragment.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;

class CircleDetailResponseHandler extends ResponeHandler<CircleDetailModel> {
    final CircleDetailActivity activity;

    CircleDetailResponseHandler(CircleDetailActivity activity){
        this.activity = activity;
    }

    public void handleDetail(CircleDetailModel responseBase, Object requstObj) {
        LoadingDialog.hideLoading();
        // A null successful reply only hides the loading dialog, and the page keeps its old data.
        if (responseBase != null) {
            this.activity.circleDetail.resetCircleDetail(responseBase);
            this.activity.updateEventCode();
            this.activity.bindCircle();
            // Checked after resetCircleDetail, so hostId comes from the new reply; a null and an
            // empty hostId both count as missing.
            if (TextUtils.isEmpty(this.activity.circleDetail.hostId)) {
                this.activity.loadCircleCount();
            }
        }
    }

    public void handleDetailFailure(CircleDetailModel responseBase, Object requstObj) {
        LoadingDialog.hideLoading();
        this.activity.bottomView.setVisibility(View.GONE);
        this.activity.homeFragment.setNoNetworkVisible(false);
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }

    @Override
    public void onFailure(CircleDetailModel responseBase, Object requstObj) {
        handleDetailFailure(responseBase, requstObj);
    }

    @Override
    public void onSuccess(CircleDetailModel responseBase, Object requstObj) {
        handleDetail(responseBase, requstObj);
    }
}

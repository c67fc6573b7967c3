/*
 * Handles the circle detail reply for the second detail page. Both outcomes hide the loading
 * dialog. A non-null reply is copied into the activity's circleDetail, and the page then refreshes
 * its bottom view, item values and UI in a fixed order.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;

class CircleDetail2ResponseHandler extends ResponeHandler<CircleDetailModel> {
    final CircleDetailActivity2 activity;

    CircleDetail2ResponseHandler(CircleDetailActivity2 activity){
        this.activity = activity;
    }

    public void handleDetailSuccess(CircleDetailModel responseBase, Object requstObj) {
        LoadingDialog.hideLoading();
        if (responseBase == null) {
            return;
        }
        // circleDetail is reset first because the steps after it read memberType and the model
        // from it. circleType is taken directly from the reply.
        this.activity.circleDetail.resetCircleDetail(responseBase);
        this.activity.circleType = responseBase.circleType;
        this.activity.refreshBottomView(this.activity.circleDetail.memberType);
        this.activity.refreshItemValues();
        // The bottom view is updated from the full model only after refreshBottomView and
        // refreshItemValues have run, and refreshUi comes last.
        this.activity.bottomView.updateFromModel(this.activity.circleDetail, this.activity.fromType);
        this.activity.refreshUi();
    }

    public void handleDetailFailure(CircleDetailModel responseBase, Object requstObj) {
        // Failure changes nothing else, so the page keeps the detail it showed before.
        LoadingDialog.hideLoading();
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
        handleDetailSuccess(responseBase, requstObj);
    }
}

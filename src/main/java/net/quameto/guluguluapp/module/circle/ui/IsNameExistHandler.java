/*
 * Handles the response to the circle-name existence check. A success with a non-null model sends
 * the step view's name check request. A failure hides the loading dialog and, if a model came
 * back, calls setCancelToast(false).
 */
package net.quameto.guluguluapp.module.circle.ui;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.IsNameExistModel;

class IsNameExistHandler extends ResponeHandler<IsNameExistModel> {
    final CreateCircleStep2View stepView;

    IsNameExistHandler(CreateCircleStep2View stepView) {
        this.stepView = stepView;
    }

    public void handleNameExist(IsNameExistModel model, Object paras) {
        // A null model on success does nothing, so the loading dialog stays as it was.
        if (model != null) {
            stepView.requestCheckName();
        }
    }

    public void handleNameCheckFailure(IsNameExistModel model, Object paras) {
        LoadingDialog.hideLoading();
        if (model != null) {
            setCancelToast(false);
        }
    }

    /**
     * Returns true unconditionally; ResponeHandler decides what that flag changes.
     */
    @Override
    protected boolean isCancelToast() {
        return true;
    }

    @Override
    public void onFailure(IsNameExistModel response, Object paras) {
        handleNameCheckFailure(response, paras);
    }

    @Override
    public void onSuccess(IsNameExistModel response, Object paras) {
        handleNameExist(response, paras);
    }

}

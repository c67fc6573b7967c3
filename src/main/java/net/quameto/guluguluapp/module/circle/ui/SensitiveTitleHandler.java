/*
 * Handles the sensitive-word check on a new circle's name and chains into the description check. A
 * result of 0 calls requestCheckDesc, so the description is sent only after the name passes. Any
 * other value hides the loading dialog, focuses the name field and shows a toast. A failed request
 * only hides the loading dialog.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.SensitiveModel;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

class SensitiveTitleHandler extends ResponeHandler<SensitiveModel> {
    final CreateCircleStep2View stepView;

    SensitiveTitleHandler(CreateCircleStep2View stepView) {
        this.stepView = stepView;
    }

    public void handleSensitiveCheck(SensitiveModel sensitiveModel, Object originPara) {
        // Loading is not hidden on success; it stays up through the description request. On a
        // sensitive result it is hidden.
        if (sensitiveModel.data == 0) { //是 0，不敏感
            setCancelToast(true);

            // Continues the sequence with the description check while the loading dialog stays up.
            stepView.requestCheckDesc();
        } else {
            LoadingDialog.hideLoading();
            ViewUtil.focusView((View) stepView.nameEdit);
            String tran = ContentTextUtils.getStringById(R.string.at_least_n_words_format);
            // This toast is shown generally rather than anchored to the field, unlike the
            // description handler's toast.
            ToastUtil.showToast(tran);
        }
    }

    public void handleSensitiveFailure(SensitiveModel sensitiveModel, Object originPara) {
        LoadingDialog.hideLoading();
    }

    @Override
    protected boolean isCancelToast() {
        return true;
    }

    @Override
    public void onFailure(SensitiveModel response, Object originPara) {
        handleSensitiveFailure(response, originPara);
    }

    @Override
    public void onSuccess(SensitiveModel response, Object originPara) {
        handleSensitiveCheck(response, originPara);
    }
}

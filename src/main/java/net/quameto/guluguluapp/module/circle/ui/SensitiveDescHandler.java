/*
 * Handles the result of the sensitive-word check on a new circle's description. The loading dialog
 * is hidden in every case. A result of 0 means not sensitive and moves the creation flow on to
 * step 3. Any other value focuses the description field and shows a hint toast next to it.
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

class SensitiveDescHandler extends ResponeHandler<SensitiveModel> {
    final CreateCircleStep2View stepView;

    SensitiveDescHandler(CreateCircleStep2View stepView) {
        this.stepView = stepView;
    }

    public void handleSensitiveCheck(SensitiveModel model, Object paras) {
        LoadingDialog.hideLoading();
        // Expects a non-null model on success, because data is read without a check.
        if (model.data == 0) { //是 0，不敏感
            setCancelToast(true);
            stepView.goToStep3();
        } else {
            // The field is focused before the toast is anchored to it, so the user lands on the
            // input to change.
            ViewUtil.focusView((View) stepView.descEdit);
            String hint = ContentTextUtils.getStringById(R.string.at_least_n_words_format);
            ToastUtil.showToastAtView(hint, 1, stepView.descEdit);
        }
    }

    public void handleSensitiveFailure(SensitiveModel model, Object paras) {
        // A failed request only hides the loading dialog and leaves the user on this step.
        LoadingDialog.hideLoading();
    }

    @Override
    public void onFailure(SensitiveModel response, Object paras) {
        handleSensitiveFailure(response, paras);
    }

    @Override
    public void onSuccess(SensitiveModel response, Object paras) {
        handleSensitiveCheck(response, paras);
    }
}

/*
 * Receives the privacy settings, copies them into the activity's settingModel with setData, and
 * redraws the items through refreshItems. The loading dialog is hidden on every path, including a
 * null model and a failure, and neither of those changes the settings shown.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.PrivacySettingModel;

class PrivacySettingHandler extends ResponeHandler<PrivacySettingModel> {
    final PrivacySettingActivity activity;

    PrivacySettingHandler(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(PrivacySettingModel response, Object requestObj) {
        handleError(response, requestObj);
    }

    @Override
    public void onSuccess(PrivacySettingModel response, Object requestObj) {
        handleData(response, requestObj);
    }

    public void handleData(PrivacySettingModel model, Object requestObj) {
        LoadingDialog.hideLoading();
        if (model == null) {
            return;
        }

        activity.settingModel.setData(model);
        activity.refreshItems();
    }

    public void handleError(PrivacySettingModel model, Object requestObj) {
        LoadingDialog.hideLoading();
    }

    @Override
    protected boolean isCancelToast() {
        return true;
    }
}

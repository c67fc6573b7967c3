/*
 * Receives the recruit status result for CircleCreatorAuthorityActivity and copies it into that
 * activity's fields. Both success and failure hide the shared loading dialog. The base handler's
 * cancel-toast flag is then set to true on success and false on failure. The onSuccess and
 * onFailure overrides only forward to these two methods.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.CircleCreatorAuthorityItem;

class CircleCreatorAuthorityResponseHandler extends ResponeHandler<CircleCreatorAuthorityItem> {
    final CircleCreatorAuthorityActivity activity;

    CircleCreatorAuthorityResponseHandler(CircleCreatorAuthorityActivity activity) {
        this.activity = activity;
    }

    public void onRecruitStatusLoaded(CircleCreatorAuthorityItem info, Object requstObj) {
        LoadingDialog.hideLoading();
        setCancelToast(true);
        // A null body leaves approvalState and employeeCount as they were and skips the text
        // refresh.
        if (info != null) {
            this.activity.approvalState = info.getRecruitStatus();
            this.activity.employeeCount = info.getApplyCount();
            // Called after both fields are assigned, so the refreshed text reflects the new
            // values.
            this.activity.updateStatusText();
        }
    }

    public void onRecruitStatusFailed(CircleCreatorAuthorityItem response, Object requstObj) {
        LoadingDialog.hideLoading();
        setCancelToast(false);
    }

    @Override
    public void onFailure(CircleCreatorAuthorityItem response, Object requstObj) {
        onRecruitStatusFailed(response, requstObj);
    }

    @Override
    public void onSuccess(CircleCreatorAuthorityItem response, Object requstObj) {
        onRecruitStatusLoaded(response, requstObj);
    }
}

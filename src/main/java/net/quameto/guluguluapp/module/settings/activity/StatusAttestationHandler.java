/*
 * Loads the attestation status for StatusAttestationActivity. A non-null reply makes its scroll
 * view visible and is passed to applyItem. A failure shows a network toast only when the reply has
 * no message, and the loading dialog is hidden on every path.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.StatusAttestationItem;
import net.quameto.guluguluapp.util.ToastUtil;

class StatusAttestationHandler extends ResponeHandler<StatusAttestationItem> {
    final StatusAttestationActivity activity;

    StatusAttestationHandler(StatusAttestationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StatusAttestationItem rsp, Object obj) {
        handleResult(rsp, obj);
    }

    @Override
    public void onFailure(StatusAttestationItem rsp, Object obj) {
        handleError(rsp, obj);
    }

    @Override
    protected boolean isCancelToast() {
        return true;
    }

    public void handleResult(StatusAttestationItem item, Object obj) {
        setCancelToast(true);
        // A null item only hides the dialog and leaves scrollView unchanged.
        if (item == null) {
            LoadingDialog.hideLoading();
            return;
        }
        this.activity.scrollView.setVisibility(View.VISIBLE);
        // The scroll view is made visible before applyItem fills it from the reply.
        this.activity.applyItem(item);
        LoadingDialog.hideLoading();
    }

    public void handleError(StatusAttestationItem item, Object obj) {
        setCancelToast(false);
        // A reply that carries a message gets no toast here; a null reply or null msg falls back
        // to network_cannot_work.
        if (item == null || item.getMsg() == null) {
            ToastUtil.showToast(this.activity.getString(R.string.network_cannot_work));
        }
        LoadingDialog.hideLoading();
    }
}

/*
 * Handles the reply to submitting identity-attestation data. A non-null reply opens
 * StatusAttestationSuccessActivity with the reply's data under "data". A null reply or a failure
 * only hides the loading dialog.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.util.ActivityLauncher;

class StatusAttestationDataHandler extends ResponeHandler<payOrderFormEstablishItem> {
    final StatusAttestationDatumActivity activity;

    StatusAttestationDataHandler(StatusAttestationDatumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(payOrderFormEstablishItem rsp, Object obj) {
        handleResult(rsp, obj);
    }

    @Override
    public void onFailure(payOrderFormEstablishItem rsp, Object obj) {
        handleError(rsp, obj);
    }

    public void handleResult(payOrderFormEstablishItem item, Object obj) {
        setCancelToast(true);
        if (item == null) {
            LoadingDialog.hideLoading();
            return;
        }
        // String concatenation turns a null data value into the text "null" rather than failing.
        String order = item.getData() + "";
        Bundle bundle = new Bundle();
        bundle.putString("data", order);
        ActivityLauncher.startActivityWithBundle(this.activity.getContext(), StatusAttestationSuccessActivity.class, true, bundle);
        LoadingDialog.hideLoading();
    }

    public void handleError(payOrderFormEstablishItem item, Object obj) {
        setCancelToast(false);
        LoadingDialog.hideLoading();
    }
}

/*
 * Handles the create-order response for a package purchase. On success the order data is stored in
 * the static PurchaseSetmealActivity.packageTag and the pay dialog is opened with it.
 * PurchaseSetmealResultHandler later sends packageTag on as "payNumber". Null order data shows a
 * creation-failure toast instead. A failure only sets the cancel-toast flag to false and hides
 * loading.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.app.Activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.pay.PayDialogHelper;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.util.ToastUtil;

class PurchaseSetmealOrderHandler extends ResponeHandler<payOrderFormEstablishItem> {
    final PurchaseSetmealActivity activity;

    PurchaseSetmealOrderHandler(PurchaseSetmealActivity activity) {
        this.activity = activity;
    }

    public void handleOrderCreated(payOrderFormEstablishItem oEstablishItem, Object o) {
        setCancelToast(true);
        PurchaseSetmealActivity.packageTag = oEstablishItem.getData();
        if (PurchaseSetmealActivity.packageTag == null) {
            ToastUtil.showToast(this.activity.getString(R.string.order_for_goods_create_fail));
        } else {
            // The title is the month count followed by a string resource, and price is the value
            // PurchaseSetmealInfoHandler stored. getContext() must return an Activity here, or the
            // cast throws ClassCastException.
            PayDialogHelper.showPayDialog(this.activity.month + this.activity.getString(R.string.ji_manth_preferential_set_meal), this.activity.month, this.activity.price, PurchaseSetmealActivity.packageTag, (Activity) this.activity.getContext(), activity.uiHandler);
        }
        LoadingDialog.hideLoading();
    }

    public void handleOrderFailed(payOrderFormEstablishItem oEstablishItem, Object o) {
        setCancelToast(false);
        LoadingDialog.hideLoading();
    }

    @Override
    public void onFailure(payOrderFormEstablishItem response, Object tag) {
        handleOrderFailed(response, tag);
    }

    @Override
    public void onSuccess(payOrderFormEstablishItem response, Object tag) {
        handleOrderCreated(response, tag);
    }
}

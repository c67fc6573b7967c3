/*
 * Receives the order created for a special-offer purchase and starts payment. The order number
 * goes into the static SpecialPreferentialSettleAccountsActivity.defaultPackageId before
 * PaymentHelper.startPay is called with the activity's handler. PayResultHandler later reads that
 * same static when payment succeeds. A null order number shows an order-creation failure toast
 * instead of starting payment.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.app.Activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.payment.PaymentHelper;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.util.ToastUtil;

class SpecialPreferentialPayHandler extends ResponeHandler<payOrderFormEstablishItem> {
    final SpecialPreferentialSettleAccountsActivity activity;

    SpecialPreferentialPayHandler(SpecialPreferentialSettleAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(payOrderFormEstablishItem rsp, Object obj) {
        handleOrder(rsp, obj);
    }

    @Override
    public void onFailure(payOrderFormEstablishItem rsp, Object obj) {
        handleError(rsp, obj);
    }

    public void handleOrder(payOrderFormEstablishItem item, Object obj) {
        setCancelToast(true);
        // Because the field is static, the order number is still there when the payment result
        // message arrives on the handler.
        SpecialPreferentialSettleAccountsActivity.defaultPackageId = item.getData();
        if (SpecialPreferentialSettleAccountsActivity.defaultPackageId == null) {
            ToastUtil.showToast(this.activity.getString(R.string.order_for_goods_create_fail));
            LoadingDialog.hideLoading();
        } else {
            // The payment title is the month count followed by the set-meal label. The month,
            // price, order number and the activity's handler are passed along, and the handler
            // receives the outcome.
            PaymentHelper.startPay(this.activity.month + this.activity.getString(R.string.special_preferential_setmeal), this.activity.month, this.activity.price, SpecialPreferentialSettleAccountsActivity.defaultPackageId, (Activity) this.activity.getContext(), this.activity.handler);
        }
        // Runs after both branches, so on the null path hideLoading is called twice.
        LoadingDialog.hideLoading();
    }

    public void handleError(payOrderFormEstablishItem item, Object obj) {
        setCancelToast(false);
        LoadingDialog.hideLoading();
    }
}

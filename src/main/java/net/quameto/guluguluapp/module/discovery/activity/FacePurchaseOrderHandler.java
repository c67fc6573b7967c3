/*
 * Handles the create-order response for FacePurchaseUpgradeActivity. A non-null order number from
 * getData() is stored in FacePurchaseUpgradeActivity.TAG and passed to PayDialogHelper.startPay,
 * together with a title, the activity's priceValue and its uiHandler. A null order number, or a
 * failed request, shows the order-creation failure toast and hides the loading dialog.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.app.Activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.pay.PayDialogHelper;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.util.ToastUtil;

class FacePurchaseOrderHandler extends ResponeHandler<payOrderFormEstablishItem> {

    final FacePurchaseUpgradeActivity activity;

    FacePurchaseOrderHandler(FacePurchaseUpgradeActivity activity) {
        this.activity = activity;
    }

    public void onOrderCreated(payOrderFormEstablishItem order, Object responseObj) {
        String payTitle = null;
        // TAG holds the order number; it is static, so it is shared across FacePurchaseUpgradeActivity instances.
        FacePurchaseUpgradeActivity.TAG = order.getData();
        if (FacePurchaseUpgradeActivity.TAG == null) {
            ToastUtil.showToast(activity.getString(R.string.order_for_goods_create_fail));
            LoadingDialog.hideLoading();
        } else {
            // The pay title depends on purchaseType. Type 0 appends "表情" to the face name, so
            // "Cat" becomes "Cat表情". Type 1 uses modelName. For any other type payTitle stays null
            // and faceTitle keeps its earlier value.
            if (activity.purchaseType == 0) {
                payTitle = activity.faceNameText + "表情";
                activity.faceTitle = activity.faceNameText;
            } else if (activity.purchaseType == 1) {
                payTitle = activity.modelName;
                activity.faceTitle = activity.modelName;
            }
            // The activity's context is cast to Activity for the pay dialog. The order number
            // passed is the one just stored in TAG.
            PayDialogHelper.startPay(payTitle, activity.faceTitle, activity.priceValue, FacePurchaseUpgradeActivity.TAG, (Activity) activity.getContext(), activity.uiHandler);
        }
    }

    public void onOrderFailed(payOrderFormEstablishItem order, Object responseObj) {
        ToastUtil.showToast(activity.getString(R.string.order_for_goods_create_fail));
        LoadingDialog.hideLoading();
    }

    @Override
    public void onFailure(payOrderFormEstablishItem response, Object obj) {
        onOrderFailed((payOrderFormEstablishItem) response, obj);
    }

    @Override
    public void onSuccess(payOrderFormEstablishItem response, Object obj) {
        onOrderCreated((payOrderFormEstablishItem) response, obj);
    }
}

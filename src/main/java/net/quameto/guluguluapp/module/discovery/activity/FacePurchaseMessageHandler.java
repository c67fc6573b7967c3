/*
 * Handles the payment result message posted to the purchase screen. what == 1 is handled as a
 * success: a purchase for oneself either requests the face download URL (purchaseType 0) or shows
 * the purchase toast and opens the privilege success screen, while a gift shows the gift toast and
 * finishes the activity. Any other what hides the loading dialog and shows the PayResult message,
 * or the generic pay-fail string when there is none.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.pay.PayResult;
import net.quameto.guluguluapp.util.ToastUtil;

class FacePurchaseMessageHandler extends Handler {

    final FacePurchaseUpgradeActivity activity;

    FacePurchaseMessageHandler(FacePurchaseUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The purchase counts as for oneself only when no friend is chosen and selectedMode is
            // not 1. Otherwise it is treated as a gift.
            if (activity.friendUsername == null && activity.selectedMode != 1) {
                activity.largessMode = 1;
                if (activity.purchaseType == 0) {
                    activity.requestDownloadUrl(activity.faceId);
                } else {
                    ToastUtil.showToast(activity.getString(R.string.purchase_success));
                    PrivilegeDetailActivity.startPurchaseSuccess(activity.getContext());
                }
            } else {
                ToastUtil.showToast(activity.getString(R.string.largess_success));
                activity.finish();
            }
        } else {
            LoadingDialog.hideLoading();
            // msg.obj is cast to PayResult when present. A null obj, or an empty message, falls
            // through to the generic failure toast.
            if (msg.obj != null) {
                PayResult payResult = (PayResult) msg.obj;
                if (!TextUtils.isEmpty(payResult.getMessage())) {
                    ToastUtil.showToast(payResult.getMessage());
                    return;
                }
            }
            ToastUtil.showToast(activity.getString(R.string.pay_fail));
        }
    }
}

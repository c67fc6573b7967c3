/*
 * Turns the payment outcome message into navigation. message.what equal to 1 counts as paid, and
 * any other value shows a pay-failure toast. A paid order opens the success screen when
 * friendUsername is null. When a friend is set, it shows a gift toast and opens
 * MemberIntroduceActivity instead. The loading dialog is hidden after every message.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ToastUtil;

class PurchaseSetmealResultHandler extends Handler {
    final PurchaseSetmealActivity activity;

    PurchaseSetmealResultHandler(PurchaseSetmealActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        if (message.what == 1) {
            if (this.activity.friendUsername == null) {
                Bundle bundle = new Bundle();
                // packageTag is the static order data written by PurchaseSetmealOrderHandler, so
                // it must be set before a success message arrives.
                bundle.putString("payNumber", PurchaseSetmealActivity.packageTag);
                ActivityLauncher.startActivityWithBundle(this.activity, HonourMemberSucceedActivity.class, true, bundle);
            } else {
                ToastUtil.showToast(this.activity.getString(R.string.largess_success));
                Intent intent = new Intent(this.activity, MemberIntroduceActivity.class);
                intent.setFlags(603979776);
                this.activity.startActivity(intent);
            }
        } else {
            ToastUtil.showToast(this.activity.getString(R.string.pay_fail));
        }
        LoadingDialog.hideLoading();
    }
}

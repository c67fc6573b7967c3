/*
 * Handler that receives the payment outcome message for the special-offer settle-accounts screen.
 * It opens HonourMemberSucceedActivity on success and shows a failure toast otherwise.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ToastUtil;

class PayResultHandler extends Handler {
    final SpecialPreferentialSettleAccountsActivity activity;

    PayResultHandler(SpecialPreferentialSettleAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1 counts as success; every other code, including 0, falls to the pay_fail
        // toast.
        if (msg.what == 1) {
            Bundle bundle = new Bundle();
            // Reads the static order number (defaultPackageId) that SpecialPreferentialPayHandler
            // stored before payment began.
            bundle.putString("payNumber", SpecialPreferentialSettleAccountsActivity.defaultPackageId);
            ActivityLauncher.startActivityWithBundle(this.activity, HonourMemberSucceedActivity.class, true, bundle);
        } else {
            ToastUtil.showToast(this.activity.getString(R.string.pay_fail));
        }
        // Runs after both branches, so the loading dialog is hidden whatever the result.
        LoadingDialog.hideLoading();
    }
}

/*
 * Click listener that closes the realNameDialog held by its AccountSettingActivity when the bound
 * view is tapped.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class AccountDismissListener implements View.OnClickListener {
    final AccountSettingActivity activity;

    AccountDismissListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.realNameDialog.dismiss();
    }
}

/*
 * Handles a click by launching BindingPhoneActivity with argument 1 from the activity's context,
 * then dismissing the activity's realNameDialog.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class AccountSettingBindingListener implements View.OnClickListener {
    final AccountSettingActivity activity;

    AccountSettingBindingListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        BindingPhoneActivity.launch(this.activity.getContext(), 1);
        this.activity.realNameDialog.dismiss();
    }
}

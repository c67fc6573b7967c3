/*
 * Click listener for the quit dialog's confirm action: it dismisses quitDialog first and then
 * calls logout on the owning SettingMainActivity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final SettingMainActivity activity;

    LogoutClickListener(SettingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.quitDialog.dismiss();
        this.activity.logout();
    }
}

/*
 * Click listener that only dismisses SettingMainActivity's quitDialog; unlike LogoutClickListener
 * it triggers no further action.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final SettingMainActivity activity;

    DismissDialogListener(SettingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.quitDialog.dismiss();
    }
}

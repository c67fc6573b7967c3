/*
 * A click listener that reads AccountSettingActivity's confirmDialog field at click time, so that
 * field must be set before any click arrives.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

/**
 * Closes the unbind confirmation dialog without unbinding.
 */
class UnbindDialogDismissListener implements View.OnClickListener {
    final AccountSettingActivity activity;

    UnbindDialogDismissListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.confirmDialog.dismiss();
    }
}

/*
 * Confirms the purge dialog of DisplaySettingActivity. It starts the clear-all request and then
 * dismisses purgeDialog, whatever the request's later outcome.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class DisplaySettingResetClickListener implements View.OnClickListener {
    final DisplaySettingActivity activity;

    DisplaySettingResetClickListener(DisplaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.requestClearAll();

        this.activity.purgeDialog.dismiss();
    }
}

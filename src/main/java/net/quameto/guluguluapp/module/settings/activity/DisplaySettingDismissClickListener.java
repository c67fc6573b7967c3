/*
 * Closes DisplaySettingActivity's purgeDialog and does nothing else; unlike the reset listener, no
 * clear request is sent.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class DisplaySettingDismissClickListener implements View.OnClickListener {
    final DisplaySettingActivity activity;

    DisplaySettingDismissClickListener(DisplaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.purgeDialog.dismiss();
    }
}

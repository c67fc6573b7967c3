/*
 * Button handler for CircleRecruitActivity's dialog. It clears the stored user information through
 * UserPrefs and then dismisses the dialog; no request is sent.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.util.UserPrefs;

class CircleRecruitClearClickListener implements View.OnClickListener {
    final CircleRecruitActivity activity;

    CircleRecruitClearClickListener(CircleRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserPrefs.getInstance(this.activity).clearUserInfo();

        this.activity.dialog.dismiss();
    }
}

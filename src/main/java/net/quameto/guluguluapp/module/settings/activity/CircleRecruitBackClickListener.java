/*
 * Makes the back control of CircleRecruitActivity show that activity's recruit dialog rather than
 * finishing it.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class CircleRecruitBackClickListener implements View.OnClickListener {
    final CircleRecruitActivity activity;

    CircleRecruitBackClickListener(CircleRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showRecruitDialog();
    }
}

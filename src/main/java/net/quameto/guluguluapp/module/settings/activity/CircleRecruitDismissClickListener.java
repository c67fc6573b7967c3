/*
 * Button handler for CircleRecruitActivity's dialog that dismisses it and then calls
 * requestCircleOwner, so the request starts only after the dialog is gone.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class CircleRecruitDismissClickListener implements View.OnClickListener {
    final CircleRecruitActivity activity;

    CircleRecruitDismissClickListener(CircleRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dialog.dismiss();
        this.activity.requestCircleOwner();
    }
}

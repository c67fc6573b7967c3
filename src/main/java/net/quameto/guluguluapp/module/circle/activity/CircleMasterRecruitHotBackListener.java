/*
 * Click handler that hands a tap on the back control to the activity's onBackPressed, so it acts
 * like the system back key.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class CircleMasterRecruitHotBackListener implements View.OnClickListener {

    final CircleMasterRecruitHotActivity activity;

    CircleMasterRecruitHotBackListener(CircleMasterRecruitHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

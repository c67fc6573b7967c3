/*
 * Click handler that opens FindCircleActivity from the owning activity's context, passing the
 * fixed integer 6 as its second argument.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class CircleMasterRecruitHotFindListener implements View.OnClickListener {

    final CircleMasterRecruitHotActivity activity;

    CircleMasterRecruitHotFindListener(CircleMasterRecruitHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FindCircleActivity.start(activity.getContext(), 6);
    }
}

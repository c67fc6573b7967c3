/*
 * Click handler that only sets the activity's searchWord to null; it does not reload the list or
 * reset any page counter.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class CircleMasterRecruitHotClearListener implements View.OnClickListener {

    final CircleMasterRecruitHotActivity activity;

    CircleMasterRecruitHotClearListener(CircleMasterRecruitHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchWord = null;
    }
}

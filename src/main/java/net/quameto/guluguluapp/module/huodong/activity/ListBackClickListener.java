/*
 * Sends the list screen's back-button click to onBackPressed, matching the system back key.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class ListBackClickListener implements View.OnClickListener {

    final HuodongListActivity activity;

    ListBackClickListener(HuodongListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

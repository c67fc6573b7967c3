/*
 * Click listener that routes a click on its view to the create-result screen's back handling.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class ResultBackClickListener implements View.OnClickListener {
    final HuodongCreateResultActivity activity;

    ResultBackClickListener(HuodongCreateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

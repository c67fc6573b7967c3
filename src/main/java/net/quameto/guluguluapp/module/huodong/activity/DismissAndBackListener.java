/*
 * Click listener for the create screen's dialog that closes the dialog first and then leaves the
 * screen through its back handling.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class DismissAndBackListener implements View.OnClickListener {
    final HuodongCreateActivity activity;

    DismissAndBackListener(HuodongCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.onBackPressed();
    }
}

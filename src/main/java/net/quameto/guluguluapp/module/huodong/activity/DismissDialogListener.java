/*
 * Click listener that only closes the create screen's dialog and does no navigation.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final HuodongCreateActivity activity;

    DismissDialogListener(HuodongCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}

/*
 * Only closes HuodongEndSubmitActivity's dialog; it sends no request and leaves the entered reason
 * as it is.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final HuodongEndSubmitActivity activity;

    DismissDialogClickListener(HuodongEndSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}

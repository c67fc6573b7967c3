/*
 * Closes HuodongEndSubmitActivity's confirm dialog, then sends the stop request with the
 * activity's current huodongId and reason.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class DismissAndSubmitClickListener implements View.OnClickListener {

    final HuodongEndSubmitActivity activity;

    DismissAndSubmitClickListener(HuodongEndSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.requestStopHuodong(activity.huodongId, activity.reason);
    }
}

/*
 * Closes the update dialog when its later-button is tapped and clears UpdateChecker.dialogEnabled,
 * so UpdateAppDialogActivity2.show refuses to open it again.
 */
package net.quameto.guluguluapp.common.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final UpdateAppDialogActivity2 activity;

    CancelClickListener(UpdateAppDialogActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        UpdateChecker.dialogEnabled = false;
    }
}

/*
 * Confirm button of the delete dialog: it closes the dialog first and then calls the activity's
 * deleteSelected.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class MeCollectConfirmListener implements View.OnClickListener {
    final MeCollectActivity activity;

    MeCollectConfirmListener(MeCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDialog.dismiss();
        activity.deleteSelected();
    }
}

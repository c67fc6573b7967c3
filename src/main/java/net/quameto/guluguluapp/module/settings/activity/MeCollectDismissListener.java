/*
 * Cancel button of the delete dialog; it only dismisses the dialog and changes no item's chosen
 * flag.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class MeCollectDismissListener implements View.OnClickListener {
    final MeCollectActivity activity;

    MeCollectDismissListener(MeCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDialog.dismiss();
    }
}

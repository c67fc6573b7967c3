/*
 * Handles clicks on the dialog's close button by forwarding the click to the dialog's
 * clickListener when one is set, and otherwise dismissing the dialog.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class KnowYesCloseClickListener implements View.OnClickListener {
    final KnowYesDialog dialog;

    KnowYesCloseClickListener(KnowYesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.clickListener != null) {
            dialog.clickListener.onClick(v);
        } else {
            dialog.dismiss();
        }
    }
}

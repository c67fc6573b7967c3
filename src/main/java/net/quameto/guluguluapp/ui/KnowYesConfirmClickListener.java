/*
 * Passes confirm-button clicks straight to the dialog's clickListener field, with no fallback when
 * that field is empty.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class KnowYesConfirmClickListener implements View.OnClickListener {
    final KnowYesDialog dialog;

    KnowYesConfirmClickListener(KnowYesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.clickListener.onClick(v);
    }
}

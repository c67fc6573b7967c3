/*
 * Forwards taps on the dialog's yes button to whatever okClickListener UpdateAppDialogView holds
 * at tap time, so that listener can be set or replaced after the button is wired.
 */
package net.quameto.guluguluapp.common.update;

import android.view.View;

class DialogClickForwarder implements View.OnClickListener {

    final UpdateAppDialogView dialogView;

    DialogClickForwarder(UpdateAppDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View v) {
        if (dialogView.okClickListener != null) {
            dialogView.okClickListener.onClick(v);
        }
    }

}

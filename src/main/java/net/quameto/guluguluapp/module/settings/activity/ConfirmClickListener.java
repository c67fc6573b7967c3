package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

/**
 * Opens the gender picker first and then closes the confirmation dialog.
 */
class ConfirmClickListener implements View.OnClickListener {
    final StatusAttestationDatumActivity activity;

    ConfirmClickListener(StatusAttestationDatumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showGenderPicker();
        this.activity.genderChangeDialog.dismiss();
    }
}

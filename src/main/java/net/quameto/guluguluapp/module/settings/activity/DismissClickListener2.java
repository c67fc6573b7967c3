package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

/**
 * Closes the confirmation dialog without submitting.
 */
class DismissClickListener2 implements View.OnClickListener {
    final StatusAttestationDatumActivity activity;

    DismissClickListener2(StatusAttestationDatumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.genderChangeDialog.dismiss();
    }
}

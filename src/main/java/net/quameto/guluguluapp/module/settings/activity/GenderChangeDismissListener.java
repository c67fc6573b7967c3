/*
 * A click listener that reads the activity's genderChangeDialog field at click time, so that
 * dialog must already be assigned when the click arrives.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

/**
 * Closes the confirmation dialog without submitting.
 */
class GenderChangeDismissListener implements View.OnClickListener {
    final StatusAttestationDatumActivity activity;

    GenderChangeDismissListener(StatusAttestationDatumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.genderChangeDialog.dismiss();
    }
}

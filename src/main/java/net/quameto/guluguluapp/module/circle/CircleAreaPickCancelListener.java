/*
 * Closes the period picker without calling back into the activity, so no period action is sent.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;

import net.quameto.guluguluapp.ui.areaOrDatePicker.ItemPickerDialog;

/**
 * Closes the period picker without a choice.
 */
class CircleAreaPickCancelListener implements View.OnClickListener {

    final CircleManageBaseActivity activity;
    final ItemPickerDialog dialog;

    CircleAreaPickCancelListener(CircleManageBaseActivity activity, ItemPickerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

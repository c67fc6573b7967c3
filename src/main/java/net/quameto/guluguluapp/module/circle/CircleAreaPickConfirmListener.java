/*
 * Sends the picked period to the activity as action 5 for the row position captured when the
 * picker was built.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;

import net.quameto.guluguluapp.ui.areaOrDatePicker.ItemPickerDialog;

/**
 * Confirms the picked period (action 5) for the row, then closes the picker.
 */
class CircleAreaPickConfirmListener implements View.OnClickListener {

    final CircleManageBaseActivity activity;
    final ItemPickerDialog dialog;
    final int position;

    CircleAreaPickConfirmListener(CircleManageBaseActivity activity, ItemPickerDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The selection is read before dismiss, while the dialog still holds it.
        activity.onPeriodAction(position, 5, dialog.getSelectedItem());
        dialog.dismiss();
    }
}

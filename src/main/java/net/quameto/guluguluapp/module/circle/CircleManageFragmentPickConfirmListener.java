/*
 * Confirm button of the period picker for one row, fixed when the listener is built; it copies the
 * picker's choice into the fragment and sends it on.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;

import net.quameto.guluguluapp.ui.areaOrDatePicker.ItemPickerDialog;

/**
 * Confirms the picked period (action 5) for the row, then closes the picker.
 */
class CircleManageFragmentPickConfirmListener implements View.OnClickListener {

	final CircleManageBaseFragment fragment;
	final ItemPickerDialog dialog;
	final int position;

	CircleManageFragmentPickConfirmListener(CircleManageBaseFragment fragment, ItemPickerDialog dialog, int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Stored on the fragment before the call, so onPeriodAction and later code read the same
		// period.
		fragment.periodType = dialog.getSelectedItem();
		fragment.onPeriodAction(position, 5, fragment.periodType);
		// Dismissed last, after the selection has been read from the still-open dialog.
		dialog.dismiss();
	}
}

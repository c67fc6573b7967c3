/*
 * Cancel button of the period picker; it only dismisses the dialog, leaving fragment.periodType
 * and the row as they were.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;

import net.quameto.guluguluapp.ui.areaOrDatePicker.ItemPickerDialog;

/**
 * Closes the period picker without a choice.
 */
class CircleManageFragmentPickCancelListener implements View.OnClickListener {

	final CircleManageBaseFragment fragment;
	final ItemPickerDialog dialog;

	CircleManageFragmentPickCancelListener(CircleManageBaseFragment fragment, ItemPickerDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// No action is sent here, unlike the confirm listener.
		dialog.dismiss();
	}
}

/*
 * Closes the detail fragment's shared dialog when the attached view is clicked, leaving the dialog
 * instance in place.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final HuodongDetailFragment fragment;

	DismissDialogListener(HuodongDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Dismisses through the fragment's dialog field, so that field must be set before any click
	 * arrives.
	 */
	public void onClick(View v) {
		fragment.dialog.dismiss();
	}
	
}

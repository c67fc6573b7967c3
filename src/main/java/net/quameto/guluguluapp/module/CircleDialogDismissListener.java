/*
 * Closes the confirmDialog shared through the owning CircleOperator on any click; the clicked view
 * itself is ignored.
 */
package net.quameto.guluguluapp.module;

import android.view.View;

class CircleDialogDismissListener implements View.OnClickListener {
	final CircleOperator owner;

	CircleDialogDismissListener(CircleOperator circleOperator) {
		this.owner = circleOperator;
	}

	@Override
	public void onClick(View v) {
		owner.confirmDialog.dismiss();
	}
}

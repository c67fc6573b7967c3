/*
 * Click listener that only dismisses the confirmDialog held by the owning CircleOperator,
 * whichever view was clicked.
 */
package net.quameto.guluguluapp.module;

import android.view.View;

class CircleDialogCancelListener implements View.OnClickListener {
	final CircleOperator owner;

	CircleDialogCancelListener(CircleOperator circleOperator) {
		this.owner = circleOperator;
	}

	@Override
	public void onClick(View v) {
		owner.confirmDialog.dismiss();
	}
}

/*
 * Yes button of the cancel-mute dialog. It closes confirmDialog, then asks CircleOperator to set
 * the day count "0" for the saved position, circle and user.
 */
package net.quameto.guluguluapp.module;

import android.view.View;

/**
 * Yes button of the cancel-mute dialog: lifts the mute (day 0) of the user saved in objectId, in
 * the circle and at the position saved by showCancelMuteDialog.
 */
class ItemClickListener implements View.OnClickListener {
	final CircleOperator owner;

	ItemClickListener(CircleOperator operator) {
		this.owner = operator;
	}

	@Override
	public void onClick(View v) {
		// Reads groupPosition, circleId and objectId from the owner at click time, so they must
		// still hold the values the dialog was opened with.
		owner.confirmDialog.dismiss();
		owner.requestDayAction(owner.groupPosition, owner.circleId, owner.objectId, "0");
	}
}

/*
 * Turns a tap in the mute dialog into a mute request. The list position picks the day count, and
 * the other arguments are read from the CircleOperator state saved when the dialog was shown.
 */
package net.quameto.guluguluapp.module;

import android.view.View;
import android.widget.AdapterView;

/**
 * Options of the mute dialog ("禁言3天", "禁言7天", "禁言14天"): mutes the user saved in objectId for
 * that many days, in the circle and at the position saved by showMuteDialog.
 */
class MuteOptionCallback implements AdapterView.OnItemClickListener {
	private static final String[] days = { "3", "7", "14" };

	final CircleOperator owner;

	MuteOptionCallback(CircleOperator operator) {
		this.owner = operator;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog closes on every tap, including the title row and positions that pick nothing.
		owner.muteDialog.dismiss();
		// -1 is the title row.
		if (position >= 0 && position < days.length) {
			// Position 0 sends "3", 1 sends "7" and 2 sends "14", together with the saved group
			// position, circle id and object id.
			owner.requestDayAction(owner.groupPosition, owner.circleId, owner.objectId,
					days[position]);
		}
	}
}

/*
 * Runs a tapped action from the reported-post manage popup, sending each action code to the
 * matching CircleOperator path.
 */
package net.quameto.guluguluapp.module;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item listener of the popup built by showPopupMenuAt (the manage menu of a reported post); the item
 * id is the action code, run on the user and record saved by that call: delete (25) removes the
 * reported content through the report handling (type 1), silence (5), unsilence (4) and kick (7)
 * open the member dialogs as on the member popup.
 */
class PopupCallbackAt implements AdapterView.OnItemClickListener {
	final CircleOperator owner;

	PopupCallbackAt(CircleOperator operator) {
		this.owner = operator;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch ((int) id) {
		// Action 25 sends a record request with type 1 and true, for the saved group position,
		// user and record.
		case 25:
			owner.requestRecordAction(owner.groupPosition, 1, owner.userId, owner.recordId, true);
			break;
		// Actions 4, 5 and 7 take the same path as a tap on the member popup, with the original
		// parent, view, position and id.
		case 4:
		case 5:
		case 7:
			owner.onItemClick(parent, view, position, id);
			break;
		// Any other code goes to the general menu handling.
		default:
			owner.handleMenuAction((int) id);
			break;
		}
	}
}

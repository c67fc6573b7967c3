package net.quameto.guluguluapp.module;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item listener of the popup built by showPopupMenuAt; the item id is the action code, run on the
 * user and record saved by that call.
 */
class PopupCallbackAt implements AdapterView.OnItemClickListener {
	final CircleOperator owner;

	PopupCallbackAt(CircleOperator operator) {
		this.owner = operator;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.handleMenuAction((int) id);
	}
}

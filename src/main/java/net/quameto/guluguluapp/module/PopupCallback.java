/*
 * Forwards a popup item tap to CircleOperator.handleMenuAction, using the item id (cast to int) as
 * the action code; the list position is not read.
 */
package net.quameto.guluguluapp.module;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item listener of the popup built by showPopupWithOffset; the item id is the action code, run on
 * the record and url saved by that call.
 */
class PopupCallback implements AdapterView.OnItemClickListener {
	final CircleOperator owner;

	PopupCallback(CircleOperator operator) {
		this.owner = operator;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.handleMenuAction((int) id);
	}
}

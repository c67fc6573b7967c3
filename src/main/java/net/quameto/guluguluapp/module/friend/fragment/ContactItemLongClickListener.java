/*
 * A long-press listener for plain list items that does nothing and returns false, so the press is
 * not consumed.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.view.View;
import android.widget.AdapterView;

class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ContactFragment fragment;

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		return false;
	}

	ContactItemLongClickListener(ContactFragment fragmentArg) {
		super();
		this.fragment = fragmentArg;
	}
}

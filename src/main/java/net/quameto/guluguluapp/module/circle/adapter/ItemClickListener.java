/*
 * Forwards a row click to the adapter's openItem, using the position captured when the row was
 * bound.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final int position;
	final CircleMainAdapter adapter;
	
	
	
	ItemClickListener(CircleMainAdapter adapter, int position) {
		super();
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.openItem(v, position);
	}

}

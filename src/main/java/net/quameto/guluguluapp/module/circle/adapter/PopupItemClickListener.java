/*
 * Passes a popup menu choice to the adapter together with selectedPosition, the row the shared
 * popup was last opened for.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final CircleMainAdapter adapter;
	
	PopupItemClickListener(CircleMainAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		adapter.handlePopupItemClick(adapter.selectedPosition,  parent,
				 view, pos, id) ;
	}

}

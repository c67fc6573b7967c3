/*
 * Reports a delete request for the row at the bound position as action code 1 with that row's id;
 * it does nothing when no action listener is set.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener{
	final  int position;
	final CircleMainAdapter adapter;
	
	DeleteClickListener(CircleMainAdapter adapter,int position) {
		super();
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.actionListener != null) {
			adapter.actionListener.onAction(
					1,
					position, adapter.list.get(position).id);
		}
	}

}

/*
 * Closes the adapter's shared confirm dialog without sending any request; it is set once as the
 * dialog's cancel button.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final ActionClickListener holder;

	DismissClickListener(ActionClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.adapter.dialog.dismiss();
	}
}

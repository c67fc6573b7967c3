/*
 * Yes-button handler that looks up the dialog's yesListener on each click, so clicks are ignored
 * while none is set.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class YesNoClickListener implements View.OnClickListener {
	final YesNoDialog dialog;

	YesNoClickListener(YesNoDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog.yesListener != null) {
				dialog.yesListener.onClick(view);
		}
	}
}

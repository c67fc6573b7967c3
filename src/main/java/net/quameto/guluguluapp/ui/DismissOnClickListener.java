/*
 * Click handler that closes the given QrCodeDialog and does nothing else.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
	final QrCodeDialog dialog;

	DismissOnClickListener(QrCodeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}

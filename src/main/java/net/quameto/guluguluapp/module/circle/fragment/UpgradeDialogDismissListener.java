/*
 * No-button handler of the upgrade dialog that only dismisses the dialog held by the owning
 * response handler.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.view.View;

class UpgradeDialogDismissListener implements View.OnClickListener {
	final AddActivityResponseHandler handler;

	UpgradeDialogDismissListener(AddActivityResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.upgradeDialog.dismiss();
	}
}

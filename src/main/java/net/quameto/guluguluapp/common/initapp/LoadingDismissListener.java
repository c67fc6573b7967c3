/*
 * Clears the shared loading-dialog state when the dialog is dismissed, then forwards the event to
 * any listener the caller registered on that dialog.
 */
package net.quameto.guluguluapp.common.initapp;

import android.content.DialogInterface;

class LoadingDismissListener implements DialogInterface.OnDismissListener {
	final LoadingDialog dialog;

	LoadingDismissListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		LoadingDialog.instance = null;
		LoadingDialog.loadingVisible = false;

		if (this.dialog.dismissListener != null) {
			this.dialog.dismissListener.onDismiss(dialog);
		}
	}
}

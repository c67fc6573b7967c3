/*
 * Handles a dialog's cancel button: it dismisses the dialog and, when the host activity is a
 * CaptureActivity, stops and restarts scanning and sets the viewfinder's scan state back to 0.
 */
package net.quameto.guluguluapp.common.zxing;

import android.app.Activity;
import android.view.View;

import net.quameto.guluguluapp.common.zxing.qrcode.CaptureActivity;
import net.quameto.guluguluapp.ui.YesNoDialog;

final class CancelClickListener implements View.OnClickListener {

	final YesNoDialog dialog;
	final Activity activity;
	
	CancelClickListener(YesNoDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (activity instanceof CaptureActivity) {
			((CaptureActivity) activity).stopScanning();
			((CaptureActivity) activity).startScanning();
			((CaptureActivity) activity).getViewfinderView().setScanState(0);
		}
	}
}

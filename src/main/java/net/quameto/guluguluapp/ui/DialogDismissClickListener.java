/*
 * Click handler that only dismisses the VoiceRecorderView's permissionDialog, which must already
 * exist when the click arrives.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final VoiceRecorderView recorderView;

	DialogDismissClickListener(VoiceRecorderView recorderView) {
		super();
		this.recorderView = recorderView;
	}

	@Override
	public void onClick(View view) {
		recorderView.permissionDialog.dismiss();
	}
}

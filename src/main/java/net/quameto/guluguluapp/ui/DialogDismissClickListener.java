package net.quameto.guluguluapp.ui;

import android.view.View;

/**
 * Closes the recorder's prompt dialog.
 */
class DialogDismissClickListener implements View.OnClickListener {
	final VoiceRecorderView recorderView;

	DialogDismissClickListener(VoiceRecorderView voicerecorderview) {
		super();
		recorderView = voicerecorderview;
	}

	@Override
	public void onClick(View view) {
		recorderView.permissionDialog.dismiss();
	}
}

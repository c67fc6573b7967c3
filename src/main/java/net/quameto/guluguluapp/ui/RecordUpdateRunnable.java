package net.quameto.guluguluapp.ui;

/**
 * Shows the recording dialog when run.
 */
class RecordUpdateRunnable implements Runnable {
	final VoiceRecorderView recorderView;

	RecordUpdateRunnable(VoiceRecorderView voicerecorderview) {
		super();
		recorderView = voicerecorderview;
	}

	@Override
	public void run() {
		recorderView.showRecordDialog();
	}
}

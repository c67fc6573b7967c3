/*
 * Runnable that asks the VoiceRecorderView to show its record dialog; it holds no state of its
 * own.
 */
package net.quameto.guluguluapp.ui;

class RecordUpdateRunnable implements Runnable {
	final VoiceRecorderView recorderView;

	RecordUpdateRunnable(VoiceRecorderView recorderView) {
		super();
		this.recorderView = recorderView;
	}

	@Override
	public void run() {
		recorderView.showRecordDialog();
	}
}

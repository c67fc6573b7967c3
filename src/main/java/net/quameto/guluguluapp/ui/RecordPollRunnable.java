/*
 * Ticker that sends message 0 to the recorder view's handler, then reschedules itself on that
 * handler after minRecordIntervalMs.
 */
package net.quameto.guluguluapp.ui;

class RecordPollRunnable implements Runnable {
	final VoiceRecorderView recorderView;

	RecordPollRunnable(VoiceRecorderView recorderView) {
		super();
		this.recorderView = recorderView;
	}

	@Override
	public void run() {
		recorderView.handler.sendEmptyMessage(0);
		recorderView.handler.postDelayed(this, VoiceRecorderView.minRecordIntervalMs);
	}
}

package net.quameto.guluguluapp.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on each poll: checks silence, handles cancel or limit, and updates the time text.
 */
class RecordTimeHandler extends Handler {
	float recordTime;
	int seconds;
	final VoiceRecorderView recorderView;

	RecordTimeHandler(VoiceRecorderView recorderView) {
		super();
		this.recorderView = recorderView;
		recordTime = 0.0F;
		seconds = 0;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		recordTime = recorderView.getRecordTime();
		// Silence is checked only after half a second of recording.
		if ((double)recordTime >= 0.5D) {
			recorderView.checkSilence();
		}
		seconds = (int)recordTime;
		// Cancel and interrupt stop recording and reset the text; only interrupt also calls
		// onInterrupted.
		if (recorderView.touchReleased || recorderView.discontinued) {
			recorderView.stopRecorder();
			recorderView.applyState(0);
			recorderView.setText(recorderView.pressTalkHint);
			if (recorderView.discontinued) {
				recorderView.showPermissionDialog();
			}
			return;
		}
		// At the limit the recording is finished and no time text is updated.
		if (seconds >= recorderView.maxDurationSeconds) {
			recorderView.recording = false;
			recorderView.completeRecording();
			return;
		}else if (seconds >= recorderView.maxDurationSeconds - 10) {
			// Last ten seconds: show the remaining time as a countdown
			seconds = recorderView.maxDurationSeconds - seconds;
			if (recorderView.hintView.getVisibility() != 0) {
				recorderView.hintView.setVisibility(0);
			}
			recorderView.timeView.setTextColor(VoiceRecorderView.releaseCancelTextColor);
		}
		// Splits seconds by maxRecordSeconds, not by 60; with a limit of 60 and 75 seconds this
		// gives 01 : 15.
		int j = seconds / recorderView.maxDurationSeconds;
		int k = seconds % recorderView.maxDurationSeconds;
		String s = "";
		// Each part is padded to at least two digits, e.g. 7 becomes 07.
		if (j >= 10) {
			s = s + j;
		} else {
			s = (new StringBuilder(String.valueOf(s))).append("0").append(j).toString();
		}
		String s1 = "";
		if (k >= 10) {
			s1 = s1 + k;
		} else {
			s1 = (new StringBuilder(String.valueOf(s1))).append("0").append(k).toString();
		}
		recorderView.timeView.setText((new StringBuilder(String.valueOf(s))).append(" : ").append(s1).toString());
	}
}

/*
 * Updates the recording UI on each tick message. It reads the elapsed record time and checks for
 * silence once half a second has passed. It stops and resets on release or discontinuation,
 * completes the recording at maxDurationSeconds, and otherwise writes a two-part time label.
 */
package net.quameto.guluguluapp.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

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
		if ((double)recordTime >= 0.5D) {
			recorderView.checkSilence();
		}
		seconds = (int)recordTime;
		// Release or discontinuation wins over the time limit; only discontinuation also shows the
		// permission dialog.
		if (recorderView.touchReleased || recorderView.discontinued) {
			recorderView.stopRecorder();
			recorderView.applyState(0);
			recorderView.setText(recorderView.pressTalkHint);
			if (recorderView.discontinued) {
				recorderView.showPermissionDialog();
			}
			return;
		}
		// From maxDurationSeconds - 10 onward, seconds holds the remaining time instead of the
		// elapsed time.
		if (seconds >= recorderView.maxDurationSeconds) {
			recorderView.recording = false;
			recorderView.completeRecording();
			return;
		}else if (seconds >= recorderView.maxDurationSeconds - 10) {
			// Last ten seconds: show the remaining time as a countdown
			seconds = recorderView.maxDurationSeconds - seconds;
			if (recorderView.hintView.getVisibility() != View.VISIBLE) {
				recorderView.hintView.setVisibility(View.VISIBLE);
			}
			recorderView.timeView.setTextColor(VoiceRecorderView.releaseCancelTextColor);
		}
		// seconds is split by maxDurationSeconds and each part is padded to two digits. For
		// example, with a maximum of 60, 7 elapsed gives '00 : 07', and 55 elapsed shows the
		// remaining 5 as '00 : 05'.
		int firstPart = seconds / recorderView.maxDurationSeconds;
		int secondPart = seconds % recorderView.maxDurationSeconds;
		String firstText = "";
		if (firstPart >= 10) {
			firstText = firstText + firstPart;
		} else {
			firstText = (new StringBuilder(String.valueOf(firstText))).append("0").append(firstPart).toString();
		}
		String secondText = "";
		if (secondPart >= 10) {
			secondText = secondText + secondPart;
		} else {
			secondText = (new StringBuilder(String.valueOf(secondText))).append("0").append(secondPart).toString();
		}
		recorderView.timeView.setText((new StringBuilder(String.valueOf(firstText))).append(" : ").append(secondText).toString());
	}
}

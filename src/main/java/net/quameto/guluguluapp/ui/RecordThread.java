package net.quameto.guluguluapp.ui;

import android.app.Activity;
import android.media.MediaRecorder;

/**
 * Prepares and starts the media recorder off the UI thread.
 */
class RecordThread extends Thread {
	private MediaRecorder recorder;
	private boolean stopRequested;
	final VoiceRecorderView recorderView;

	RecordThread(VoiceRecorderView recorderView) {
		super();
		this.recorderView = recorderView;
	}

	public void requestStop() {
		stopRequested = true;
	}

	@Override
	public void run() {
		try {
			// Creates the output file before the recorder writes to it.
			recorderView.recordFile.createNewFile();
			recorderView.outputPath = recorderView.recordFile.getPath();
			recorder = new MediaRecorder();
			recorderView.recorder = recorder;
			recorder.setAudioSource(1);
			recorder.setOutputFormat(3);
			recorder.setAudioEncoder(1);
			recorder.setOutputFile(recorderView.outputPath);
			recorder.prepare();
			// A stop requested during setup releases the recorder without ever starting it; stop()
			// throws on a recorder that never started, so the release runs all the same.
			if (stopRequested) {
				try {
					recorder.stop();
				} finally {
					recorder.release();
					recorder = null;
					recorderView.recorder = null;
				}
			} else {
				recorder.start();
				recorderView.recordStartTime = System.currentTimeMillis();
				((Activity)recorderView.getContext()).runOnUiThread(recorderView.recordTask);
				return;
			}
		} catch (Throwable throwable) {
			// Any setup failure marks the recorder as not ready.
			throwable.printStackTrace();
			recorderView.recording = false;
			return;
		}
	}
}

/*
 * Records microphone audio to a temporary file on its own thread only to sample loudness. The
 * constructor removes any old file and prepares the recorder. run() starts recording and, every
 * 300 ms, converts the peak amplitude to decibels, reshapes it and reports it to the listener.
 * This goes on until stopRecord() clears the flag, after which the recorder is released and the
 * file deleted.
 */
package org.cocos2dx.cpp;

import android.media.MediaRecorder;

import java.io.File;

import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.StorageUtils;

public class RecordThread extends Thread {
	private MediaRecorder recorder;
	/**
	 * Threshold on the adjusted decibel value: readings above it go to currentRecordingDb, and the
	 * rest go to currentRecordingMnnum.
	 */
	private final int minVoice = 28;
	private float value;
	private RecordVolumeListener listener;
	private String fileName = StorageUtils.getInternalBaseDir() + "/bubuleRecord.mp3";
	private boolean isRun = false;
	private File file;
	private int BASE = 1;

	public RecordThread(RecordVolumeListener listener) {
		this.recorder = null;
		this.listener = listener;
		file = new File(fileName);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// 默认删除文件吧
		deleteFile();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(fileName);
			recorder.prepare();
		} catch (Throwable ignored) {
			// A failed setup is only printed. run() then fails at start and its catch swallows the
			// error, so the listener gets no readings.
			ignored.printStackTrace();
		}
	}

	private void deleteFile() {
		if (file != null && file.isFile() && file.exists()) {
			file.delete();
		}
	}

	private double getAmplitude() {
		if (recorder != null) {
			// getMaxAmplitude reports the peak since the previous call, so each reading covers one
			// sleep interval. BASE is 1, so the value passes through unchanged.
			return (recorder.getMaxAmplitude() / BASE);
		} else {
			return 0;
		}

	}

	public float getValue() {
		value = 0;
		double ratio = getAmplitude();
		// Guards log10, so amplitudes of 0 or 1 give 0 dB. For example, amplitude 1000 gives 10 ×
		// 3 = 30 dB.
		if (ratio > 1) {
			value = (float) (10 * Math.log10(ratio));
		}
		return value;
	}

	@Override
	public void run() {
		super.run();
		try {
			recorder.start(); // 开始录音

			isRun = true;
			while (isRun) {
				try {
					sleep(300); // 0.3秒延迟
				} catch (Exception ignored) {
					ignored.printStackTrace();
				}

				value = getValue();
				// For example, 30 dB becomes 21 and counts as quiet, 38 dB is left unchanged and
				// counts as loud, and 50 dB becomes 52.5.
				if (value <= 35) {
					value = value * 0.7f;
				} else if (value > 40) {
					value = value * 1.05f;
				}
				DebugLogcat.logDebug("osean", "value:" + value);
				if (value > minVoice) {
					// Reported in hundredths of a decibel, e.g. 30.5 dB as 3050.
					listener.currentRecordingDb((int) (value * 100));
				} else {
					listener.currentRecordingMnnum(value, 0);
				}
			}
			recorder.stop(); // 录音结束
			recorder.release(); // 释放资源
			recorder = null;
			// 删除文件
			deleteFile();
		} catch (Throwable ignored) {

		}
	}

	@Override
	public void start() {
		if (!isRun) {
			super.start();
		}
	}

	public void stopRecord() {
		// The loop notices this only after its current 300 ms sleep. It then stops and releases
		// the recorder and deletes the file.
		isRun = false;
	}

	/**
	 * Receives the readings: loud ones (above minVoice) through currentRecordingDb, quiet ones
	 * through currentRecordingMnnum.
	 */
	public interface RecordVolumeListener {
		void currentRecordingDb(int db);

		void currentRecordingMnnum(float db, int themixAmplitude);
	}
}

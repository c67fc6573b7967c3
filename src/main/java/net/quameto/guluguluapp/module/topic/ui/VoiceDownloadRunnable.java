/*
 * Runs from the view's queue after a voice download finishes. It records the file path under the
 * voice url in UserPrefs, then sets that path on playView and plays it.
 */
package net.quameto.guluguluapp.module.topic.ui;

import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.download.services.DownloadTask;
import net.quameto.guluguluapp.util.UserPrefs;

class VoiceDownloadRunnable implements Runnable {
	final VoiceDownloadListener listener;
	final DownloadTask task;

	VoiceDownloadRunnable(VoiceDownloadListener listener, DownloadTask task) {
		this.listener = listener;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			String path = task.getFilePath();
			UserPrefs.getInstance(YoYoApplication.getInstance())
					.putStringField(listener.voice.url, path);
			// The path is set before playCached, and any throwable in these steps is swallowed.
			listener.playView.setVoicePath(path);
			listener.playView.playCached();
		} catch (Throwable ex) {

		}
	}
}

/*
 * Receives download events for a voice clip. On completion it posts a VoiceDownloadRunnable to
 * playView, so storing the path and starting playback run from the view's message queue.
 */
package net.quameto.guluguluapp.module.topic.ui;

import net.quameto.guluguluapp.module.download.services.DownloadListener;
import net.quameto.guluguluapp.module.download.services.DownloadTask;
import net.quameto.guluguluapp.module.topic.bean.Voice;

/**
 * Only completion is handled. Start, progress and errors are ignored, so a failed download does not
 * play.
 */
class VoiceDownloadListener implements DownloadListener {
	final PlayVoiceView2 playView;
	final Voice voice;

	VoiceDownloadListener(PlayVoiceView2 playView, Voice voice) {
		this.playView = playView;
		this.voice = voice;
	}

	@Override
	public void onStart(DownloadTask downloadTask) {
	}

	@Override
	public void onError(DownloadTask downloadTask, Throwable throwable) {
	}

	@Override
	public void onProgress(DownloadTask downloadTask) {
	}

	@Override
	public void onComplete(DownloadTask downloadTask) {
		try {
			// Any throwable from post is dropped, so a failure here gives neither playback nor an
			// error.
			playView.post(new VoiceDownloadRunnable(this, downloadTask));
		} catch (Throwable ex) {
		}
	}

}

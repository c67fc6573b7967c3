/*
 * When playback ends, first resets the play view, then notifies PlayVoiceView2.completionListener
 * if set. That listener is a static field shared by all instances.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.media.MediaPlayer;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {

	final PlayVoiceView2 playView;

	VoicePlayCompletionListener(PlayVoiceView2 playView) {
		this.playView = playView;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playView.reset();
		if (PlayVoiceView2.completionListener != null) {
			PlayVoiceView2.completionListener.onCompletion(mp);
		}
	}
}

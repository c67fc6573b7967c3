/*
 * Passes MediaPlayer completion to PlayVoiceView by calling PlayVoiceView.notifyCompletion with
 * the view, the wrapped completion listener and the player.
 */
package net.quameto.guluguluapp.ui;

import android.media.MediaPlayer;

final class PlayVoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayVoiceView view;
    final MediaPlayer.OnCompletionListener completionListener;

    PlayVoiceCompletionListener(PlayVoiceView playVoiceView, MediaPlayer.OnCompletionListener l) {
        this.view = playVoiceView;
        this.completionListener = l;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        PlayVoiceView.notifyCompletion(this.view, this.completionListener, mp);
    }
}

/*
 * Releases HuodongExtendActivity's voice player when MediaPlayer reports that playback has
 * finished.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.media.MediaPlayer;

class RecordPlaybackCompleteListener implements MediaPlayer.OnCompletionListener {
    final HuodongExtendActivity activity;

    RecordPlaybackCompleteListener(HuodongExtendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.voicePlayer.release();
    }
}

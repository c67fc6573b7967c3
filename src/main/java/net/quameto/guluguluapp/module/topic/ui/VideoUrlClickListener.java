/*
 * Starts playback of one video's url when clicked, using the owning VideoView's mContext. The
 * video is fixed when the listener is built, not read at click time.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

import net.quameto.guluguluapp.module.topic.bean.Video;
import net.quameto.guluguluapp.util.ActivityLauncher;

class VideoUrlClickListener implements View.OnClickListener {

    final VideoView videoView;

    final Video video;

    VideoUrlClickListener(VideoView videoView, Video video) {
        this.videoView = videoView;
        this.video = video;
    }

    @Override
    public void onClick(View v) {

        ActivityLauncher.startPlayUrl(videoView.mContext, video.url);
    }
}

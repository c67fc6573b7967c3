/*
 * Tracks the end of the face-rain and kiss animations. A null animation marks the face-rain case,
 * whose view is shown on start and hidden on end. A real animation only clears the kiss image on
 * end, and the end of either kind clears faceRainPlaying.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.view.animation.Animation;

import net.quameto.guluguluapp.R;

class ToolbarAnimationListener implements Animation.AnimationListener {
    final ChatBaseActivity activity;

    ToolbarAnimationListener(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (animation == null) {
            activity.faceRainView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.faceRainPlaying = false;
        if (animation == null) {
            activity.faceRainView.setVisibility(View.GONE);
        } else {
            activity.kissView.setImageResource(R.color.transparent);
        }
    }

}

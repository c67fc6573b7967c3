/*
 * On each global layout pass, posts a TopicPostCommentOffsetRunnable on the bottom view with a 500
 * ms delay. That runnable measures the edit text offset and may scroll.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.ViewTreeObserver;

class TopicPostCommentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TopicPostCommentActivity activity;

    TopicPostCommentLayoutListener(TopicPostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        this.activity.completeBottomView.postDelayed(new TopicPostCommentOffsetRunnable(this), 500);
    }
}

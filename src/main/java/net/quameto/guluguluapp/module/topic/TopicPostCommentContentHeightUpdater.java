package net.quameto.guluguluapp.module.topic;

import android.widget.RelativeLayout;

import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * Sets the content view's height from pageType and scrollTarget. The view's layout params must be
 * RelativeLayout params or the cast fails.
 */
class TopicPostCommentContentHeightUpdater implements Runnable {
    final TopicPostCommentActivity activity;

    TopicPostCommentContentHeightUpdater(TopicPostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.getListView().getLayoutParams();
        if (this.activity.pageType != 0) {
            if (this.activity.scrollTarget == 0) {
                params.height = ScreenUtils.getLongSide() - ScreenUtils.getStatusBarHeight(this.activity);
            } else {
                // In scrollTarget 0 the status bar height is subtracted; otherwise the measured
                // titleBarHeight is used.
                params.height = (ScreenUtils.getLongSide() - this.activity.titleBarHeight) - ScreenUtils.dpToPx(50.0f);
            }
        } else if (this.activity.scrollTarget == 0) {
            params.height = (ScreenUtils.getLongSide() - ScreenUtils.getStatusBarHeight(this.activity)) - ScreenUtils.dpToPx(48.0f);
        } else {
            params.height = (ScreenUtils.getLongSide() - this.activity.titleBarHeight) - ScreenUtils.dpToPx(100.0f);
        }
        this.activity.getListView().setLayoutParams(params);
    }
}

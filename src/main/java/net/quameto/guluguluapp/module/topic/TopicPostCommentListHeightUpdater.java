/*
 * Sizes the footer so the header, footer and bottom space together fill the screen's long side
 * minus the status bar. It then reports the footer height to onPageChanged.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

class TopicPostCommentListHeightUpdater implements Runnable {
    final TopicPostCommentActivity activity;

    TopicPostCommentListHeightUpdater(TopicPostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // headHeight is stored on the activity and used by both sums below, so the header must
        // already be laid out.
        this.activity.headHeight = this.activity.headView.getHeight();
        if (this.activity.pageType == 0) {
            int bottomHeight = 0;
            // Both branches reserve 100 dp, so the bottom view's visibility does not change the
            // result.
            if (this.activity.completeBottomView.getVisibility() == View.GONE) {
                bottomHeight = ScreenUtils.dpToPx(100.0f);
            } else {
                bottomHeight = ScreenUtils.dpToPx(100.0f);
            }
            // Example: long side 1920, status bar 60, header 1200, margin 40, and 100 dp at 300 px
            // give 1920-60-1200-40-300 = 320.
            this.activity.footerHeight = (((ScreenUtils.getLongSide() - ScreenUtils.getStatusBarHeight(this.activity)) - this.activity.headHeight) - this.activity.headerMarginToFooter) - bottomHeight;
            // A non-positive footer is clamped to 0 with the appbg background. Otherwise the
            // background is appbg when there are no comments and no scores, and cl_e6 when there
            // are.
            if (this.activity.footerHeight <= 0) {
                this.activity.footerHeight = ScreenUtils.dpToPx(0.0f);
                this.activity.footerView.setBackgroundResource(R.color.appbg);
            } else if (this.activity.commentList.size() == 0 && this.activity.scoreList.size() == 0) {
                this.activity.footerView.setBackgroundResource(R.color.appbg);
            } else {
                this.activity.footerView.setBackgroundResource(R.color.cl_e6);
            }
        } else {
            // Other page types reserve 50 dp instead, and a non-positive result gets the
            // transparent color rather than appbg.
            this.activity.footerHeight = (((ScreenUtils.getLongSide() - ScreenUtils.getStatusBarHeight(this.activity)) - this.activity.headHeight) - this.activity.headerMarginToFooter) - ScreenUtils.dpToPx(50.0f);
            if (this.activity.footerHeight <= 0) {
                this.activity.footerHeight = 0;
                this.activity.footerView.setBackgroundResource(DeviceUtil.getTransparentColor());
            } else if (this.activity.commentList.size() == 0 && this.activity.scoreList.size() == 0) {
                this.activity.footerView.setBackgroundResource(R.color.appbg);
            } else {
                this.activity.footerView.setBackgroundResource(R.color.cl_e6);
            }
        }
        this.activity.onPageChanged(this.activity.footerHeight);
    }
}

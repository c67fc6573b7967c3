/*
 * Shows text in one shared PopupToast, created lazily with the application instance and reused for
 * every call. Each call replaces the toast's text and position before showing it. Short toasts sit
 * bottom-centre 50dp up, and long ones top-centre 100dp down; in this code the two kinds differ
 * only in placement.
 */
package net.quameto.guluguluapp.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import net.quameto.guluguluapp.module.YoYoApplication;

public class ToastUtil {

    private static PopupToast toast;
    private static int shortToastYOffset = ScreenUtils.dpToPx(50.0F);
    private static int longToastYOffset = ScreenUtils.dpToPx(100.0F);

    public static void showToast(final int resId) {
        final String resourceString = YoYoApplication.getInstance().getResources().getString(resId);
        showToast(resourceString);
    }

    public static void showToast(final String text) {
        showToast(text, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, shortToastYOffset);
    }

    public static void showToast(final String text, final int gravity, final int xOffset, final int yOffset) {
        // Null or empty text shows nothing and does not create the toast.
        if (!TextUtils.isEmpty(text)) {
            if (toast == null) {
                toast = new PopupToast(YoYoApplication.getInstance());
            }
            toast.setText(text);
            toast.setPosition(gravity, xOffset, yOffset);
            toast.show();
        }
    }

    /**
     * One reusable buffer for getLocationInWindow, shared by every call.
     */
    private static int[] location = new int[2];

    public static void showToastAtView(final String text, int gravity, final View anchorView) {
        gravity |= Gravity.TOP;
        anchorView.getLocationInWindow(location);
        final int x = location[0];
        // Places the toast just under the anchor. For an anchor at window y 300, with measured
        // height 80 and a status bar of 50, y is 330. TOP is forced into gravity so that y counts
        // from the top.
        final int y = location[1] + anchorView.getMeasuredHeight() - ScreenUtils.getStatusBarHeight(null);
        ToastUtil.showToast(text, gravity, x, y);
    }

    public static void showToastAtView(final String text, final View anchorView) {
        ToastUtil.showToastAtView(text, Gravity.LEFT, anchorView);
    }

    public static void showLongToast(final int resId) {
        final String resourceString = YoYoApplication.getInstance().getResources().getString(resId);
        showLongToast(resourceString);
    }

    public static void showLongToast(final String text) {
        showToast(text, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, longToastYOffset);
    }

}

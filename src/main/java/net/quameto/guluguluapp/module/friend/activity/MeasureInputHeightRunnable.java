/*
 * Copies a view's height into the activity's relayState. Once the height is positive, it removes
 * its own pending posts from the title bar; a zero height leaves any further posts in place to
 * measure again.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class MeasureInputHeightRunnable implements Runnable {
    final ChatBaseActivity activity;
    final View view;

    MeasureInputHeightRunnable(ChatBaseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.relayState = view.getHeight();
        if (activity.relayState > 0) {
            activity.titlebar.removeCallbacks(this);
        }
    }
}

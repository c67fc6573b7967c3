/*
 * Decides whether a MyScrollView treats a scroll gesture as its own. While canScroll is true, each
 * scroll step keeps it true only if that step's vertical distance is at least 10 dp. The flag is
 * returned as whether the event was consumed, and every step is logged.
 */
package net.quameto.guluguluapp.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ScreenUtils;

class MyScrollViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MyScrollView scrollView;

    MyScrollViewGestureListener(MyScrollView view) {
        super();
        scrollView = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Once canScroll becomes false it stays false here, because the check only runs
        // while it is true.
        if (scrollView.canScroll) {
            // Math.abs makes upward and downward steps count alike, and distanceX plays no part in
            // the decision.
            if (Math.abs(distanceY) >= ScreenUtils.dpToPxFloat(10.0f)) {
                scrollView.canScroll = true;
            } else {
                scrollView.canScroll = false;
            }
        }
        DebugLogcat.logDebug("MyScrollView", "onScroll " + distanceY + "  " + distanceX
                + "  " + scrollView.canScroll);
        return scrollView.canScroll;
    }
}

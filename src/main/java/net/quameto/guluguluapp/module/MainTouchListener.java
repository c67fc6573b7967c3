/*
 * Routes touches on MainActivity's tab views to separate gesture detectors, chosen by view
 * identity: circleTab goes to homeDetector, chatTab to tabDetector, discoveryTab to pageDetector,
 * and any other view to defaultDetector.
 */
package net.quameto.guluguluapp.module;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements View.OnTouchListener {

    final MainActivity owner;

    final GestureDetector homeDetector;
    final GestureDetector tabDetector;
    final GestureDetector pageDetector;
    final GestureDetector defaultDetector;

    MainTouchListener(MainActivity activity, GestureDetector homeDetector,
            GestureDetector tabDetector, GestureDetector pageDetector,
            GestureDetector defaultDetector) {

        this.owner = activity;
        this.homeDetector = homeDetector;
        this.tabDetector = tabDetector;
        this.pageDetector = pageDetector;
        this.defaultDetector = defaultDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector's result is returned, so whether the touch is consumed depends on that
        // detector's listener; MainGestureListener returns true for onDown.
        return view == owner.circleTab ? homeDetector.onTouchEvent(event)
                : view == owner.chatTab ? tabDetector.onTouchEvent(event)
                        : view == owner.discoveryTab ? pageDetector.onTouchEvent(event)
                                : defaultDetector.onTouchEvent(event);
    }

}

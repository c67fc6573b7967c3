/*
 * On every touch event, records canLoadMore, then calls onDataReady, then returns the recorded
 * value.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.MotionEvent;
import android.view.View;

class CircleListTouchListener implements View.OnTouchListener {

    final CircleListViewBaseActivity activity;

    CircleListTouchListener(CircleListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The value is read before onDataReady runs, so any change onDataReady makes does not
        // affect this event's return value. True consumes the touch.
        boolean canLoadMore = activity.canLoadMore();
        activity.onDataReady();
        return canLoadMore;
    }
}

/*
 * Touch listener that hands every event to the HorizontalListView's gestureDetector and returns
 * its result, so an event counts as consumed only when the detector reports it handled.
 */
package net.quameto.guluguluapp.ui;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewTouchListener implements View.OnTouchListener {
    final HorizontalListView listView;

    HorizontalListViewTouchListener(final HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return this.listView.gestureDetector.onTouchEvent(event);
    }
}

/*
 * Calls BaseListViewActivity.onRefreshStart on every touch event the list sees.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells the activity a list touch began, without consuming it.
 */
class BaseListActivityTouchListener implements View.OnTouchListener {

    final BaseListViewActivity activity;

    BaseListActivityTouchListener(BaseListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.onRefreshStart();
        // Returning false leaves the event to the list, so scrolling and clicks still work.
        return false;
    }
}

/*
 * Passes every touch on the list to the fragment's onTouchHideKeyboard.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands list touches to the fragment, which hides the keyboard; the touch is not consumed.
 */
class BaseListFragmentTouchListener implements View.OnTouchListener {

    final BaseListViewFragment fragment;

    BaseListFragmentTouchListener(BaseListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.onTouchHideKeyboard(view, event);
        // The touch is not consumed (false), so the list still scrolls and handles taps.
        return false;
    }
}

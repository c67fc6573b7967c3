/*
 * On each touch of the watched view while canNotChat is false, calls PopupView.hideAll and
 * forwards the event to editTouchListener. Returning false leaves the event to the view's normal
 * handling.
 */
package net.quameto.guluguluapp.ui;

import android.view.MotionEvent;
import android.view.View;

class PopupViewTouchListener implements View.OnTouchListener {
    final PopupView popupView;

    PopupViewTouchListener(PopupView view) {
        popupView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!popupView.canNotChat) {
            popupView.hideAll();
            if (popupView.editTouchListener != null) {
                popupView.editTouchListener.onTouch(v, event);
            }
        }
        return false;
    }
}

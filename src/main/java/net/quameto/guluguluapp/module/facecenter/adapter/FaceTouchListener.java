/*
 * Ends the long-press preview when the finger lifts. While a preview is active, it forwards each
 * motion action to the adapter's gesture listener. The ACTION_UP check runs first and clears
 * touchActive, so the up event itself is not forwarded. Returning false keeps long-click detection
 * working.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import android.view.MotionEvent;
import android.view.View;

class FaceTouchListener implements View.OnTouchListener {

    final FaceDetailAdapter adapter;
    
    FaceTouchListener(FaceDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (adapter.popupMenu != null) {
                adapter.popupMenu.dismiss();
                adapter.touchActive = false;
            }
        }

        if (adapter.touchActive) {
            if (adapter.gestureListener != null) {
                adapter.gestureListener.onActionChanged(event.getAction());
            }
        }
        return false;
    }
    
}

/*
 * On touch-down it calls the owner's startDrag(true). Returning false leaves the event unconsumed,
 * so the touched view still gets its normal handling.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.view.MotionEvent;
import android.view.View;

class TraversingTouchListener implements View.OnTouchListener {
    final TraversingView owner;

    TraversingTouchListener(TraversingView traversingView) {
        owner = traversingView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.startDrag(true);
        }
        return false;
    }

}

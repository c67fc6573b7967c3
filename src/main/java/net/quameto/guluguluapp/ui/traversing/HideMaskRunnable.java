/*
 * Hides the owner's hintView and drops any other pending posts of this runnable from the owner's
 * message queue.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.view.View;

class HideMaskRunnable implements Runnable {
    final TraversingView owner;

    HideMaskRunnable(TraversingView traversingView) {
        owner = traversingView;
    }

    @Override
    public void run() {
        owner.hintView.setVisibility(View.GONE);
        owner.removeCallbacks(this);
    }
}

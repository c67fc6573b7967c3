/*
 * Calls startDrag(false) on the owner, the counterpart of TraversingTouchListener's
 * startDrag(true) on touch-down.
 */
package net.quameto.guluguluapp.ui.traversing;

class HideTipRunnable implements Runnable {
    final TraversingView owner;

    HideTipRunnable(TraversingView traversingView) {
        owner = traversingView;
    }

    @Override
    public void run() {
        owner.startDrag(false);
    }

}

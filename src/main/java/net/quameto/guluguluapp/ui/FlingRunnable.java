/*
 * Moves a BounceScrollView's scroller forward one frame, scrolls vertically to its current Y, and
 * posts itself again until the scroller is finished.
 */
package net.quameto.guluguluapp.ui;

class FlingRunnable implements Runnable {
    final BounceScrollView view;

    FlingRunnable(BounceScrollView view) {
        this.view=view;
    }

    @Override
    public void run() {
        view.scroller.computeScrollOffset();
        view.scrollTo(0, view.scroller.getCurrY());
        if(!view.scroller.isFinished()) {
            view.post(this);
        }
    }
}

/*
 * Scrolls the BounceScrollView to x 0 and to a y equal to its inner view's top padding.
 */
package net.quameto.guluguluapp.ui;

class ScrollToTopRunnable implements Runnable {
    final BounceScrollView view;

    ScrollToTopRunnable(BounceScrollView view) {
        this.view=view;
    }

    @Override
    public void run() {
        view.scrollTo(0, view.innerView.getPaddingTop());
    }
}

/*
 * Redraw task for a FaceRainView that drops its own pending posts, then invalidates only while the
 * view is running.
 */
package net.quameto.guluguluapp.ui.faceview;

class FaceRainInvalidator implements Runnable {
    final FaceRainView view;

    FaceRainInvalidator(FaceRainView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.removeCallbacks(this);
        if (view.running) {
            view.invalidate();
        }
    }
}

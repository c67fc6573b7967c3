/*
 * Receives the pixel width and height a GifMovieView computes while measuring.
 */
package net.quameto.guluguluapp.ui.faceview;

public interface OnSizeChangedListener {
    void onSizeChanged(int width, int height);
}

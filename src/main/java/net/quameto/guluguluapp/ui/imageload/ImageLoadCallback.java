/*
 * Receives the outcome of an image load, keyed by the requested url and local path.
 */
package net.quameto.guluguluapp.ui.imageload;

public interface ImageLoadCallback {

    void onLoadFailed(String key, String path);

    void onLoadSucceeded(String key, String path, ImageDrawable drawable, boolean consumed);

}

/*
 * Callback that reports a scroll position as an index plus a float offset.
 */
package net.quameto.guluguluapp.ui.traversing;

public interface ProgressListener {
    void onScrolled(int index, float offset);
}

/*
 * Receives the running total height of the comment list and the position that changed it.
 */
package net.quameto.guluguluapp.module.topic.adapter;

public interface OnHeightChangedListener {
    void onHeightChanged(int totalHeight, int position);
}

/*
 * Declares a single no-argument callback, onAction, with no result.
 */
package net.quameto.guluguluapp.ui.traversing;

public interface OnActionListener {
    void onAction();
}

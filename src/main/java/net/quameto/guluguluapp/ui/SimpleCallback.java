/*
 * Declares a callback with a single no-argument method, onCallback.
 */
package net.quameto.guluguluapp.ui;

public interface SimpleCallback {
    void onCallback();
}

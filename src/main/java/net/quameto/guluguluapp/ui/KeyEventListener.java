/*
 * Declares a one-method callback that receives an Android KeyEvent.
 */
package net.quameto.guluguluapp.ui;

import android.view.KeyEvent;

public interface KeyEventListener {
    void onKeyEvent(KeyEvent keyEvent);
}

/*
 * Callback for key presses that a loading dialog passes on.
 */
package net.quameto.guluguluapp.common.initapp;

import android.view.KeyEvent;

public interface KeyDownListener {
	void onKey(int keyCode, KeyEvent event);
}

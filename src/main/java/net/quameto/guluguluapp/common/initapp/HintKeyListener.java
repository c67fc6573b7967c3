/*
 * Declares the one callback the loading hint calls with each key code and its KeyEvent.
 */
package net.quameto.guluguluapp.common.initapp;

import android.view.KeyEvent;

/**
 * Receives every key press the loading hint sees, including blocked back presses.
 */
public interface HintKeyListener {
	void onKeyEvent(int keyCode, KeyEvent event);
}

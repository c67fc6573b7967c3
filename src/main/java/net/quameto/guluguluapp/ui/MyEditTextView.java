/*
 * Edit text that reports each key event to an optional KeyEventListener before the input method
 * sees it.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class MyEditTextView extends EditText {
	private KeyEventListener keyEventListener;

	public MyEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Whatever the listener does, dispatch always continues with the normal pre-IME handling
		// and its result.
		if (keyEventListener != null) {
			keyEventListener.onKeyEvent(event);
		}
		return super.dispatchKeyEventPreIme(event);
	}

	public KeyEventListener getOnDispatchKeyEvent() {
		return keyEventListener;
	}

	public void setOnDispatchKeyEvent(KeyEventListener keyEventListener) {
		this.keyEventListener = keyEventListener;
	}


}
